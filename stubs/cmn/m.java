package cmn;

/**
 * Stand-in for the ad SDK's network client: there is no ad server here, so every request
 * answers nothing.
 */
public class m {
	public m(o observer) {
	}

	public byte[] a(String requestType, byte[] body) {
		return null;
	}
}
