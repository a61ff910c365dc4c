package com.kakao.talk.loco;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import com.kakao.talk.AppTestCase;
import com.kakao.talk.activity.nettest.NetworkTestActivity;

/**
 * The network test's report lists each port's measured times and picks the best port
 * (the test button stops at the hidden ping, PingTool, before any socket opens).
 */
public class NetworkTestReportTest extends AppTestCase {
	@Test
	public void reportListsEachPortAndTheFastestIsBest() throws Exception {
		NetworkTestActivity screen = Robolectric.buildActivity(NetworkTestActivity.class).setup().get();
		LocoAnalyzer tester = new LocoAnalyzer(100L, screen);
		for (int i = 0; i < tester.getPortCount(); i++) {
			tester.results.get(i).setKeepAliveTime(1000);
			tester.results.get(i).setResTime(i == 1 ? 40 : 300);
		}
		JSONArray results = tester.buildReport().toJson().getJSONArray("results");
		assertEquals(tester.getPortCount(), results.length());
		assertEquals(40, results.getJSONObject(1).getInt("restime"));
		assertEquals(results.getJSONObject(1).getInt("port"), tester.getBestPort());
	}
}
