/*
 * JUnit tests of the JSON list parser and of the item search address builder. The first test feeds
 * null, a JSON object and non-JSON text, then arrays of each model type. The second test points
 * Config.TAOBAO_API_URL at a local address and checks the encoding and that a null cid is left
 * out.
 */
package com.calsator.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calsator.config.Config;
import com.calsator.models.BigCategory;
import com.calsator.models.Deal;
import com.calsator.models.SmallCategory;

import org.junit.Test;

import java.util.List;

public class UtilsTest {

	@Test
	public void parseGivesTheModelOfItsTypeAndAnEmptyListForWhatIsNoArray() {
		assertTrue(ToolUtil.parseAsJSONArray(null, ToolUtil.DEALS).isEmpty());
		// What the deals screen parses when a page has no taobaoke_items.
		assertTrue(ToolUtil.parseAsJSONArray("{\"total_results\":0}", ToolUtil.DEALS).isEmpty());
		assertTrue(ToolUtil.parseAsJSONArray("not json", ToolUtil.BIG_CATEGORIES).isEmpty());

		String deal = "{\"title\":\"t\",\"price\":\"2.00\",\"coupon_price\":\"1.00\",\"click_url\":\"c\",\"pic_url\":\"p\",\"commission_num\":\"5\"}";
		// The second deal is the first with its title changed to u, so the checks read fields from
		// both indexes.
		List<Object> deals = ToolUtil.parseAsJSONArray("[" + deal + "," + deal.replace("\"t\"", "\"u\"") + "]", ToolUtil.DEALS);
		assertEquals("u", ((Deal) deals.get(1)).title);
		assertEquals("1.00", ((Deal) deals.get(0)).coupon_price);

		List<Object> big = ToolUtil.parseAsJSONArray(
				"[{\"BigTitle\":\"b\",\"SmalllTitle\":[{\"title\":\"s\"}],\"BigPicUrl\":\"x.png\"}]", ToolUtil.BIG_CATEGORIES);
		// A big category keeps its small categories as JSON text, which a second parse turns into
		// SmallCategory models.
		String smallJson = ((BigCategory) big.get(0)).SmalllTitle;
		assertEquals("s", ((SmallCategory) ToolUtil.parseAsJSONArray(smallJson, ToolUtil.SMALL_CATEGORIES).get(0)).title);

		// An object that lacks a key ends the list there.
		assertEquals(1, ToolUtil.parseAsJSONArray("[{\"title\":\"a\"},{\"name\":\"b\"},{\"title\":\"c\"}]", ToolUtil.SMALL_CATEGORIES).size());
	}

	@Test
	public void searchAddressEncodesItsValuesAndLeavesOutANullCid() {
		// Config.TAOBAO_API_URL is static, so this value stays set for any later test in the same
		// JVM.
		Config.TAOBAO_API_URL = "http://127.0.0.1:1/router/rest";
		String url = TaobaoUtils.taobaokeItemsGetURL("年货 礼盒", 2, null, "commissionNum_desc", "1heart");
		assertTrue(url.startsWith("http://127.0.0.1:1/router/rest?method=taobao.taobaoke.items.coupon.get&"));
		// The space becomes + and every other byte of the UTF-8 keyword becomes %XX. page_no
		// follows keyword because of the order of the append calls.
		assertTrue(url.contains("&keyword=%E5%B9%B4%E8%B4%A7+%E7%A4%BC%E7%9B%92&page_no=2&"));
		assertTrue(url.contains("&sort=commissionNum_desc&start_credit=1heart"));
		assertFalse(url.contains("cid"));
		// When a cid is given, it sits between page_size and sort.
		assertTrue(TaobaoUtils.taobaokeItemsGetURL("k", 1, "50016", "s", "c").contains("&cid=50016&"));
	}
}
