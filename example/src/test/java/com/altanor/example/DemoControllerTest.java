/*
 * Checks RootBaseController's behaviour through DemoController, so the expected values come from
 * the rows in data.sql. Each test gets a fresh MockMvc on the shared context. login builds a
 * UserLogin cookie shaped like the login application's JSON, call sends a GET with any cookies,
 * and demo parses the /demo reply into a JsonObject.
 */
package com.altanor.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

// What RootBaseController does, through DemoController in the example's own context and data.sql
@SpringJUnitWebConfig(ExampleApplication.class)
class DemoControllerTest {
	/**
	 * ANA signs in as herself; BEN_FOR_ANA is ben acting for ana, so checks should use ana's group
	 * access.
	 */
	static final Cookie ANA = login("ana", "#SELF#");
	static final Cookie BEN_FOR_ANA = login("ben", "ana");
	MockMvc mvc;

	@BeforeEach
	void setUp(WebApplicationContext context) {
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	static Cookie login(String username, String delegatedBy) {
		// Values are spliced in unescaped, so usernames passed here must hold no quote or
		// backslash.
		return new Cookie("UserLogin", "{\"user\":{\"username\":\"" + username + "\"},\"delegatedBy\":\"" + delegatedBy + "\"}");
	}

	MvcResult call(String url, Cookie... cookies) throws Exception {
		// With no cookies the request is built from get(url) alone, so it arrives carrying none.
		return mvc.perform(cookies.length == 0 ? get(url) : get(url).cookie(cookies)).andReturn();
	}

	JsonObject demo(String action, Cookie... cookies) throws Exception {
		return JsonParser.parseString(call("/demo?action=" + action, cookies).getResponse().getContentAsString()).getAsJsonObject();
	}

	@Test
	void homeRestoresTheSessionFromTheCookies(@Autowired DemoController controller) throws Exception {
		// The expected body shows the cookies coming back renamed, EyeAm as EyeAmSystem and
		// FavoriteModule as favorites, while AccessibleModule holds Demo and Report, which no
		// cookie sent.
		String body = call("/home", ANA, new Cookie("AccessibleApplication", "[{\"applicationCode\":\"HR\"}]"),
				new Cookie("delegateList", "[{\"value\":\"ana\",\"text\":\"Ana\"}]"), new Cookie("delegateToUser", "{\"username\":\"ana\"}"),
				new Cookie("FavoriteModule", "[{\"moduleCode\":\"Demo\"}]"), new Cookie("EyeAm", "1")).getResponse().getContentAsString();
		assertEquals("{\"AccessibleApplication\":[{\"applicationCode\":\"HR\"}],\"AccessibleModule\":[{\"moduleCode\":\"Demo\"},{\"moduleCode\":\"Report\"}],"
				+ "\"EyeAmSystem\":\"1\",\"UserLogin\":{\"user\":{\"username\":\"ana\"},\"delegatedBy\":\"#SELF#\"},\"delegateList\":[{\"value\":\"ana\",\"text\":\"Ana\"}],"
				+ "\"delegateToUser\":{\"username\":\"ana\"},\"favorites\":[{\"moduleCode\":\"Demo\"}]}", body);
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setCookies(ANA);
		// new String gives an equal but distinct instance, so this passes only if the module code
		// is compared by value.
		assertEquals(true, controller.isLogin(request, new String("Home"), "Access"), "a module code that is not a literal");
	}

	@Test
	void aDelegatedLoginGetsTheDelegatorsModules() throws Exception {
		// With only the UserLogin cookie, just two attributes appear, and ben gets ana's modules
		// Demo and Report.
		assertEquals("{\"AccessibleModule\":[{\"moduleCode\":\"Demo\"},{\"moduleCode\":\"Report\"}],\"UserLogin\":{\"user\":{\"username\":\"ben\"},\"delegatedBy\":\"ana\"}}",
				call("/home", BEN_FOR_ANA).getResponse().getContentAsString());
	}

	@Test
	void withoutUserLoginNothingIsAllowed() throws Exception {
		assertEquals("login required", call("/home").getResponse().getContentAsString());
		// An EyeAm cookie alone does not sign anyone in: the check is false and the session has no
		// user.
		JsonObject demo = demo("Access", new Cookie("EyeAm", "1"));
		assertEquals(false, demo.get("allowed").getAsBoolean());
		assertNull(demo.getAsJsonObject("session").get("user"));
	}

	@Test
	void demoChecksEachActionAgainstGroupsAndDirectGrants() throws Exception {
		JsonObject print = demo("Print", ANA);
		assertEquals(true, print.get("allowed").getAsBoolean());
		assertEquals("ana", print.getAsJsonObject("session").getAsJsonObject("user").get("username").getAsString());
		// Review comes through a group flag and Export through a direct grant, while Edit has
		// neither, so both routes are covered.
		assertEquals(true, demo("Review", ANA).get("allowed").getAsBoolean(), "a flag of the user's second group");
		assertEquals(true, demo("Export", ANA).get("allowed").getAsBoolean(), "a page granted directly");
		assertEquals(false, demo("Edit", ANA).get("allowed").getAsBoolean(), "no group grants it");
	}

	@Test
	void aDelegatedLoginActsWithTheDelegatorsGroupAccess() throws Exception {
		assertEquals(true, demo("Review", BEN_FOR_ANA).get("allowed").getAsBoolean());
		assertEquals(false, demo("Edit", BEN_FOR_ANA).get("allowed").getAsBoolean());
		// The same user without delegation is refused Review, so the grant comes only from ana.
		assertEquals(false, demo("Review", login("ben", "#SELF#")).get("allowed").getAsBoolean());
	}

	@Test
	void demoListsGroupAccessAndTheDemoMenu() throws Exception {
		JsonObject demo = demo("Access", ANA);
		JsonObject flags = demo.getAsJsonObject("groupAccess");
		assertEquals(1, flags.get("print").getAsInt());
		assertEquals(0, flags.get("edit").getAsInt());
		assertEquals("Export", demo.getAsJsonArray("menuAccess").get(0).getAsJsonObject().get("action").getAsString());
		// groupAccess for ben shows review as 0 even though the Review action is allowed for this
		// cookie.
		assertEquals(0, demo("Access", BEN_FOR_ANA).getAsJsonObject("groupAccess").get("review").getAsInt(), "no row: an empty one");
	}

	@Test
	void logoutExpiresEveryCookie() throws Exception {
		// A fresh cookie is used because eraseCookie blanks the request's cookies, which would
		// otherwise alter the shared ANA for later tests.
		MockHttpServletResponse response = call("/logout", login("ana", "#SELF#") /* eraseCookie blanks the request's cookies */, new Cookie("JSESSIONID", "abc")).getResponse();
		Cookie[] cookies = response.getCookies();
		// Ten cookies expected: UserLogin at "/" first, then JSESSIONID at different paths in the
		// positions checked.
		assertEquals(10, cookies.length);
		assertEquals("UserLogin /", cookies[0].getName() + " " + cookies[0].getPath());
		assertEquals("JSESSIONID /MOA/", cookies[1].getName() + " " + cookies[1].getPath());
		assertEquals("JSESSIONID /QMSCON/", cookies[9].getName() + " " + cookies[9].getPath());
		for (Cookie cookie : cookies) {
			assertEquals(0, cookie.getMaxAge());
			assertEquals("", cookie.getValue());
		}
		// A request with no cookies gets none back, so the erasure depends on what the request
		// carries.
		assertEquals(0, call("/logout").getResponse().getCookies().length);
	}
}
