/*
 * Holds one shared gym search result, a gym name and id that both start empty. getInstance creates
 * it on first use, and clearInstance or setSearchResult replaces the static reference.
 * getSearchResult returns that reference without creating one, so it is null before the first
 * getInstance or after clearInstance.
 */
package com.belmevan.app.android.model.versionOld;

public class SearchGymResultModel {
	private String gym_Name = "";
	private String gym_Id = "";
	
	private static SearchGymResultModel searchResult;
	
	/**
	 * Private, so outside code can obtain an object only through getInstance.
	 */
	private SearchGymResultModel(){}

	public static SearchGymResultModel getSearchResult() {
		return searchResult;
	}

	public static void setSearchResult(SearchGymResultModel searchResult) {
		SearchGymResultModel.searchResult = searchResult;
	}

	public String getGym_Name() {
		return gym_Name;
	}

	public void setGym_Name(String gym_Name) {
		this.gym_Name = gym_Name;
	}

	public String getGym_Id() {
		return gym_Id;
	}

	public void setGym_Id(String gym_Id) {
		this.gym_Id = gym_Id;
	}
	
	public static SearchGymResultModel getInstance(){
		if(searchResult == null){
			searchResult = new SearchGymResultModel();
		}
		return searchResult;
	}
	
	public void clearInstance(){
		searchResult = null;
	}
	
	

}
