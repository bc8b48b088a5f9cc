/*
 * Immutable holder for one search word, set only through the constructor.
 */
package com.garberia.medixpubhd.ask.entity;

public class SearchHistory {
	private String word;

	public SearchHistory(String word) {
		this.word = word;
	}

	public String getWord() {
		return word;
	}
}
