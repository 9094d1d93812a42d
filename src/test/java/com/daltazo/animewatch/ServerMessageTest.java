/*
 * Checks ServerMessage.parse on config JSON written with single quotes, which the helper turns
 * into double quotes first. One test covers a full message and the defaults for optional keys that
 * are absent. The other shows that a missing required key, or text that is not JSON, makes parse
 * return null instead of a partial message.
 */
package com.daltazo.animewatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltazo.animewatch.model.AdEntry;
import com.daltazo.animewatch.model.ServerMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerMessageTest {
	static ServerMessage parse(String json) {
		return ServerMessage.parse(json.replace('\'', '"'));
	}

	@Test
	public void readsAllKeysAndDefaultsAbsentOnes() {
		// The ad id ' pub ' comes back trimmed as "pub".
		ServerMessage m = parse("{'info':{'action':3,'message':'Upgrade','tag':'http://u'},'adinfo':{'enable':1,'id':' pub '},"
				+ "'more':'http://m','dubenable':1,'forceBigAd':1,'adBanner':'b','adEntry':'e','adExit':'x',"
				+ "'ads':[{'title':'T1','desc':'D1','icon':'http://i1.png','url':'http://u1'},{'title':'T2','desc':'D2','icon':'http://i2.png','url':'http://u2'}]}");
		assertEquals(3, m.action);
		assertEquals("Upgrade|http://u|pub|http://m|b|e|x", m.message + "|" + m.tag + "|" + m.adId + "|" + m.more + "|" + m.adBanner + "|" + m.adEntry + "|" + m.adExit);
		assertTrue(m.adEnabled && m.dubEnabled && m.bigAdForced);
		assertEquals(2, m.ads.size());
		AdEntry ad = (AdEntry) m.ads.get(1);
		assertEquals("T2|D2|http://i2.png|http://u2", ad.title + "|" + ad.description + "|" + ad.iconUrl + "|" + ad.url);

		// An enable value of 2 counts as off, like the absent flags. Absent strings read as empty
		// and absent ads as an empty list.
		m = parse("{'info':{'action':0,'message':'','tag':''},'adinfo':{'enable':2,'id':'p'}}");
		assertFalse(m.adEnabled || m.dubEnabled || m.bigAdForced);
		assertEquals("|||", m.more + "|" + m.adBanner + "|" + m.adEntry + "|" + m.adExit);
		assertEquals(0, m.ads.size());
	}

	@Test
	public void missingRequiredKeyFailsWholeMessage() {
		String info = "{'info':{'action':1,'message':'M','tag':'T'}";
		// An adinfo without an id, a second ad without a url, adBanner without adExit, and an info
		// block without a tag each reject the whole message.
		assertNull(parse(info + ",'adinfo':{'enable':1}}"));
		assertNull(parse(info + ",'ads':[{'title':'T','desc':'D','icon':'I','url':'U'},{'title':'T','desc':'D','icon':'I'}]}"));
		assertNull(parse(info + ",'adBanner':'b','adEntry':'e'}"));
		assertNull(parse("{'info':{'action':1,'message':'M'}}"));
		assertNull(parse("not json"));
	}
}
