/*
 * Serves three GET endpoints that answer with plain text or Gson-written JSON, built from the
 * helpers inherited from RootBaseController; /home dumps the session, /demo reports checks for
 * module "Demo", /logout erases cookies.
 */
package com.altanor.example;

import com.altanor.base.RootBaseController;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

// The controller of module "Demo", as an application's controller extends the base class
@Controller
public class DemoController extends RootBaseController {
	/**
	 * One Gson instance serves every request, turning the maps built below into JSON strings.
	 */
	private final Gson gson = new Gson();

	@GetMapping("/home")
	@ResponseBody
	public String home(HttpServletRequest request) {
		if (!isLogin(request, "Home", "Access")) {
			return "login required";
		}
		HttpSession session = request.getSession();
		// A TreeMap sorts keys by String order, so uppercase names come first:
		// AccessibleApplication, ..., UserLogin, then delegateList, favorites, giving the test a
		// fixed string to compare.
		Map<String, Object> attributes = new TreeMap<>();
		for (String name : Collections.list(session.getAttributeNames())) {
			attributes.put(name, session.getAttribute(name));
		}
		return gson.toJson(attributes);
	}

	@GetMapping("/demo")
	@ResponseBody
	public String demo(HttpServletRequest request, @RequestParam("action") String action) {
		// LinkedHashMap keeps the four keys in the order they are put, so the JSON lists allowed
		// first.
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("allowed", isLogin(request, "Demo", action));
		result.put("session", getSession(request));
		result.put("groupAccess", getGroupAccess(request, "Demo"));
		result.put("menuAccess", getMenuAccessMvc(request));
		return gson.toJson(result);
	}

	@GetMapping("/logout")
	@ResponseBody
	public String logout(HttpServletRequest request, HttpServletResponse response) {
		eraseCookie(request, response);
		return "logged out";
	}
}
