package com.appbrain.f;

import cmn.m;
import cmn.o;

import com.appbrain.b.p;
import com.appbrain.b.s;

/**
 * A request to the server
 *
 */
public abstract class c {

  private static String c = "There was a network error. Please try again.";
  
  /**
   * The client used to fetch responses.
   */
  private m b;

  /**
   * The response parser.
   */
  private final a_2 a = new a_2();

  /**
   * This is an abstract class that cannot be used directly.
   */
  protected c() {
  }

  /**
   * Builds a request that can be sent to the server.
   * 
   * @param type the request type
   * @param requestType the request type name
   * @return a ready to send request
   */
  protected abstract com.appbrain.g.c a(p type, String requestType);

  /**
   * Initializes the client to be used.
   * 
   * @param observer the observer
   */
  protected final void a(o observer) {
    b = new m(observer);
  }

  /**
   * Fetches and returns the bytes of the response.
   * 
   * @throws s if the response could not be parsed
   * @throws com.appbrain.c.a_2 if the server returned an error
   */
  protected byte[] b(p requestTypeMagic,
      String requestTypeUrl) throws s, com.appbrain.c.a_2 {
    b result = null;
    String error = null;
    // Keep only the part after the last '$'
    if (requestTypeUrl.indexOf('$') != -1) {
      requestTypeUrl = requestTypeUrl.substring(requestTypeUrl.lastIndexOf('$') + 1);
    }
    com.appbrain.g.c msgBuilder = a(requestTypeMagic, requestTypeUrl);
    byte[] bytes = b.a(requestTypeUrl, a_2.a(msgBuilder));
    if (bytes != null) {
      com.appbrain.g.a_2 parsedResponse = a.a(bytes);
      // A set t() flag yields a null body; the extra bytes are read only when E() reports them
      // present.
      byte[] response = parsedResponse.t() ? null : parsedResponse.h().d();
      byte[] extra = parsedResponse.E() ? parsedResponse.F().d() : null;
      if (parsedResponse.p()) {
        // An empty server message falls back to the generic text, so the thrown error always
        // carries some text.
        if (parsedResponse.r().length() > 0) {
          error = parsedResponse.r();
        } else {
          error = "There was an error contacting the server.";
        }
      }
      result = new b(response, extra, error);
    }
    // No bytes at all is a network error; any error text becomes an exception, even when a body
    // was also returned.
    if (result == null) {
      throw new com.appbrain.c.a_2(c);
    }
    if (result.c != null) {
      throw new com.appbrain.c.a_2(result.c);
    }
    return result.a;
  }
}
