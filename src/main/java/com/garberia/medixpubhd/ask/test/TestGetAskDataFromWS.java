/*
 * Android test cases that call the ask web service wrappers and only log what comes back; nothing
 * is asserted. Each fetch helper calls one AskWS_Util method, logs the raw response, and hands it
 * to getObjs with the JSON array name and DTO class to decode. getObjs returns null when the
 * response is null or JsonUtils.getErr_code gives a value other than 0. Otherwise it reads the
 * object under "data" and decodes the named array. Each successful decode also overwrites the
 * static total_number, which all helpers share.
 */
package com.garberia.medixpubhd.ask.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.garberia.medixpubhd.ask.entity.AnswerDTO;
import com.garberia.medixpubhd.ask.entity.QuestionDTO;
import com.garberia.medixpubhd.ask.entity.TopicDTO;
import com.garberia.medixpubhd.ask.utils.AskWS_Util;
import com.garberia.medixpubhd.util.webserviceutil.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestGetAskDataFromWS extends AndroidTestCase {
	/**
	 * Written by each successful getObjs call and only logged, never returned, so a later call
	 * replaces the earlier value.
	 */
	private static int total_number; // 总共有多少个数据
	public void testGetTopics() throws Exception{
		List<TopicDTO> _list = this.getTopicsFromWeb();
		Log.v("test", "_list:"+_list);
	}
	public void testGetQuestionsByTopicId() throws Exception{
		List<QuestionDTO> _list = this.getQuestionosFromWeb(1, 1, 10);
		Log.v("test", "_list:"+_list);
	}
	public void testGetAnswersByQuestionId() throws Exception{
		List<AnswerDTO> _list = this.getAnswersFromWeb(141406,1, 10);
		Log.v("test", "_list:"+_list);
	}
	public void testGetQuestionsByWords() throws Exception{
		List<QuestionDTO> _list = this.getQuestionsByWordsFromWeb("高",1, 10);
		Log.v("test", "_list:"+_list);
	}
	
	
	
	/**
	 * 从网络上根据问题id获取回答数据,出错时返回null
	 * @return
	 */
	public static List getAnswersFromWeb(int questionId, int pageIndex, int pageSize){
		// pageIndex and pageSize go to the service unchanged, as its page and count parameters.
		String _resultStr = AskWS_Util.GetAnswerDTOsByQuestionId(questionId,pageIndex, pageSize);
		Log.v("test", "_resultStr:"+_resultStr);
		List _list = getObjs("answers", AnswerDTO.class, _resultStr);
		return _list;
	}
	
	/**
	 * 从网络上通过字符匹配获取问题数据,出错时返回null
	 * @return
	 */
	public static List getQuestionsByWordsFromWeb(String words, int pageIndex, int pageSize){
		String _resultStr = AskWS_Util.GetQuestionsByWords(words,pageIndex, pageSize);
		Log.v("test", "_resultStr:"+_resultStr);
		List _list = getObjs("questions", QuestionDTO.class, _resultStr);
		return _list;
	}
	

	
	/**
	 * 从网络上获取所有的问题类别数据,出错时返回null
	 * @return
	 */
	public static List getTopicsFromWeb(){
		String _resultStr = AskWS_Util.GetTopicsFromWS();
		Log.v("test", "_resultStr:"+_resultStr);
		// "topics" must match the array name inside the response's data object, or no topics are
		// decoded.
		List _list = getObjs("topics", TopicDTO.class, _resultStr);
		return _list;
	}
	/**
	 * 从网络上根据类别id获取问题数据,出错时返回null
	 * @return
	 */
	public static List getQuestionosFromWeb(int topicId, int pageIndex, int pageSize){

		String _resultStr = AskWS_Util.GetQuestionsByTopicIdFromWS(topicId, pageIndex, pageSize);
		Log.v("test", "_resultStr:"+_resultStr);
		List _list = getObjs("questions", QuestionDTO.class, _resultStr);
		return _list;
	}
	
	/**
	 * 根据数组名称 对应的obj 获取相对应的对象集合
	 * @param arrayName
	 * @param clazz
	 * @param _resultStr
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Object> getObjs(String arrayName,Class clazz,String _resultStr){
		// Stays null, not an empty list, on a null response or a non-zero error code, so callers
		// must check for null.
		List<Object> _list = null;
		if(_resultStr != null){
			JSONObject _dataObj = JsonUtils.getJSONObject(_resultStr);	
			int _err_code = JsonUtils.getErr_code(_dataObj);
			if(_err_code == 0){
				// The data object carries both the total count and the named array, for example
				// "questions" for question results.
				JSONObject _jObj = JsonUtils.getJSONObjectByJsonObjName(_dataObj, "data");
				total_number = JsonUtils.getTotal_number(_jObj);
				Log.v("test", "total_number:"+total_number);
				JSONArray _jArray = JsonUtils.getJsonArrayByArrayName(_jObj, arrayName);
				_list = JsonUtils.getObjsByJObj(_jArray, clazz);	
			}
		}
		
		return _list;
	}

}
