package stubserver;

/**
 * Stand-in for a streaming site (to be written).
 */
class AnimeFreakSite implements StubServer.Site {
	public String[] hosts() {
		return new String[0];
	}

	public StubServer.Response answer(StubServer.Request req) {
		return null;
	}
}
