/*
 * Keeps a list of open main search screens and a list of open speech search screens in a
 * singleton, so that all open screens of one kind can be finished together. Add methods skip an
 * instance already listed and remove methods ignore one that is absent. The lists hold strong
 * references, so a screen stays listed until its remove method is called.
 */
package com.calvivio.shuowan.manager;

import com.calvivio.shuowan.activities.search.SearchMainActivity;
import com.calvivio.shuowan.activities.search.SpeechSearchActivity;

import java.util.ArrayList;

public class SearchActivityManager {
	
	private ArrayList<SearchMainActivity> searchMainActivities;
	private ArrayList<SpeechSearchActivity> speechSearchActivities;
	
	private static SearchActivityManager instance;
	
	public static SearchActivityManager getInstance() {
        
        if (null == instance) {
            
            synchronized (SearchActivityManager.class) {
                
                if (null == instance) {
                    
                    instance = new SearchActivityManager();
                }
            }
        }
        
        return instance;
    }
	
	
	private SearchActivityManager() {
		this.searchMainActivities = new ArrayList<>();
		this.speechSearchActivities = new ArrayList<>();
	}
	
	public void addSearchMainActivity(SearchMainActivity searchMainActivity) {
		
		// contains uses equals, so registering the same activity twice leaves a single entry.
		if (!this.searchMainActivities.contains(searchMainActivity)) {
			
			this.searchMainActivities.add(searchMainActivity);
		}
	}
	
	public void addSpeechSearchActivity(SpeechSearchActivity speechSearchActivity) {
		
		if (!this.speechSearchActivities.contains(speechSearchActivity)) {
			
			this.speechSearchActivities.add(speechSearchActivity);
		}
	}
	
	/**
	 * finish only asks each listed activity to close; entries stay in the list until
	 * removSearchMainActivity is called for them, and the speech loop below works the same way.
	 */
	public void popupSearchActivitys() {
		for (int i = 0; i < this.searchMainActivities.size(); i++) {
			this.searchMainActivities.get(i).finish();
		}
	}

	public void popupSearchSpeechActivitys() {
		for (int i = 0; i < this.speechSearchActivities.size(); i++) {
			this.speechSearchActivities.get(i).finish();
		}
	}
	
	public void removSearchMainActivity(SearchMainActivity searchMainActivity) {
		
		if (this.searchMainActivities.contains(searchMainActivity)) {
			
			this.searchMainActivities.remove(searchMainActivity);
		}
	}

	
	public void removSpeechSearchActivity(SpeechSearchActivity speechSearchActivity) {
		
		if (this.speechSearchActivities.contains(speechSearchActivity)) {
			
			this.speechSearchActivities.remove(speechSearchActivity);
		}
	}
	
	
}
