package com.daltazo.animewatch.adapter;

/**
 * Waits 400 ms, then posts the query only if the field still holds it; interruption or any error
 * ends it without searching.
 */
class DelayedSearchThread extends Thread {
	final SearchTextWatcher owner;
	private final String query;

	DelayedSearchThread(SearchTextWatcher owner, String query) {
		this.owner = owner;
		this.query = query;
	}

	@Override
	public void run() {
		try {
			// Only search when the text has not changed during the delay
			sleep(400L);
			String currentQuery = this.owner.owner.searchInput.getText()
					.toString();
			if (this.query.equals(currentQuery)) {
				this.owner.owner.postSearchQuery(this.query);
			}
		} catch (Exception ex) {
		}
	}
}
