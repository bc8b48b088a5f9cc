/*
 * Thin wrappers that each name one remote method, put its arguments in a map, and return the raw
 * string from WebServiceUtils.callDotNetWS unchanged. The paged calls share the keys "page" and
 * "count" and differ only in their lookup key. The map keys must match the remote method's
 * parameter names.
 */
package com.garberia.medixpubhd.ask.utils;

import com.garberia.medixpubhd.util.webserviceutil.WebServiceUtils;

import java.util.HashMap;

public class AskWS_Util {


	/**
	 * 从网上获取所有的问题类别数据
	 */
	public static String GetTopicsFromWS(){
		String METHOD_NAME = "GetTopics";
		// GetTopics takes no arguments, so an empty map is sent.
		HashMap<String, Object> PARAMS = new HashMap<String, Object>();
		String resultStr = WebServiceUtils.callDotNetWS(METHOD_NAME, PARAMS);
		return resultStr;
	}

	/**
	 * 从网上获根据类别id获取所有该id的问题
	 */
	public static String GetQuestionsByTopicIdFromWS(int topicId, int pageIndex, int pageSize){
		String METHOD_NAME = "GetQuestionsByTopicId";
		HashMap<String, Object> PARAMS = new HashMap<String, Object>();
		// int arguments are boxed to Integer, since the map holds Objects.
		PARAMS.put("topicId", topicId);
		PARAMS.put("page", pageIndex);
		PARAMS.put("count", pageSize);

		String resultStr = WebServiceUtils.callDotNetWS(METHOD_NAME, PARAMS);
		return resultStr;
	}
	
	
	/**
	 * 从网上，根据用户输出的问题查询相似的问题(通过字符匹配获取)
	 */
	public static String GetQuestionsByWords(String words, int pageIndex, int pageSize){
		String METHOD_NAME = "GetQuestionsByWords";
		HashMap<String, Object> PARAMS = new HashMap<String, Object>();
		PARAMS.put("words", words);
		PARAMS.put("page", pageIndex);
		PARAMS.put("count", pageSize);

		String resultStr = WebServiceUtils.callDotNetWS(METHOD_NAME, PARAMS);
		return resultStr;
	}
	
	
	/**
	 * 从网络上根据问题获取回复
	 */
	public static String GetAnswerDTOsByQuestionId(int questionId, int pageIndex, int pageSize){
		String METHOD_NAME = "GetAnswersByQuestionId";
		HashMap<String, Object> PARAMS = new HashMap<String, Object>();
		PARAMS.put("questionId", questionId);
		PARAMS.put("page", pageIndex);
		PARAMS.put("count", pageSize);
		
		String resultStr = WebServiceUtils.callDotNetWS(METHOD_NAME, PARAMS);
		return resultStr;
	}
}
