package com.baidu.mapapi.search;

import java.util.ArrayList;

/** Stand-in for the map SDK's suggestion search result. */
public class MKSuggestionResult {
	private ArrayList<MKSuggestionInfo> suggestions;

	MKSuggestionResult(ArrayList<MKSuggestionInfo> suggestions) {
		this.suggestions = suggestions;
	}

	public ArrayList<MKSuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
