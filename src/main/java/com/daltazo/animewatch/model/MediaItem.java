/*
 * Bean holding a name, url, site id and id, plus an episode link, episode title, index, page and
 * total episode count. Each field stays null or zero until its setter is called, and the class has
 * no logic beyond getters and setters. Because it is Serializable, it can be placed in a Bundle or
 * Intent extra.
 */
package com.daltazo.animewatch.model;

import java.io.Serializable;

public class MediaItem implements Serializable {

	// Variables
	private String name;
	private String episodeLink;
	private String url;
	private String episodeTitle;
	private int totalEpisodes;
	private int siteId;
	private int id;
	private int episodeIndex;
	private int episodePage;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setEpisodeLink(String episodeLink) {
		this.episodeLink = episodeLink;
	}

	public void setEpisodeIndex(int episodeIndex) {
		this.episodeIndex = episodeIndex;
	}

	public String getUrl() {
		return url;
	}

	public void setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
	}

	public void setEpisodePage(int episodePage) {
		this.episodePage = episodePage;
	}

	public int getEpisodeIndex() {
		return episodeIndex;
	}

	public void setTotalEpisodes(int totalEpisodes) {
		this.totalEpisodes = totalEpisodes;
	}

	public String getEpisodeLink() {
		return episodeLink;
	}

	public int getEpisodePage() {
		return episodePage;
	}

	public int getTotalEpisodes() {
		return totalEpisodes;
	}

	public String getEpisodeTitle() {
		return episodeTitle;
	}

}
