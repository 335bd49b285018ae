/*
 * Shared Spring controller logic that restores a user's session from cookies and decides whether
 * that user may perform an action on a module. isLogin is the entry point: when the session lacks
 * a UserLogin attribute it calls setSessionCookie, which parses JSON cookie values with Gson into
 * session attributes and then loads the accessible modules for the parsed username. The permission
 * checks read the username back through getSession and query the injected menu and group access
 * adapters with it. getMenuAccessMvc takes the module code from the runtime class's own class file
 * name.
 */
package com.altanor.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altanor.masterdata.adapter.AccessibleApplicationAdapter;
import com.altanor.masterdata.adapter.AccessibleModuleAdapter;
import com.altanor.masterdata.adapter.GroupAccessAdapter;
import com.altanor.masterdata.adapter.MenuAccessMvcAdapter;
import com.altanor.masterdata.entity.AccessibleApplication;
import com.altanor.masterdata.entity.AccessibleModule;
import com.altanor.masterdata.entity.MaxGroupAccess;
import com.altanor.masterdata.entity.MenuAccessMvc;
import com.altanor.masterdata.model.DropDownListItem;
import com.altanor.moa.session.UserAccess;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Validator;

@Controller
public class RootBaseController {
	
	@Autowired
	protected AccessibleModuleAdapter accessibleModuleAdapter;
    
    @Autowired
    protected AccessibleApplicationAdapter accessibleApplicationAdapter;
    
    @Autowired
	protected GroupAccessAdapter groupAccessAdapter;
    
    @Autowired
	protected MenuAccessMvcAdapter menuAccessMvcAdapter;
    
    @Autowired 
    protected Validator validator;
    
    /**
     * Expires every cookie the request carried by sending it back with an empty value, root path
     * and max age 0; nothing happens when the request has no cookies.
     */
    protected void eraseCookie(HttpServletRequest req, HttpServletResponse resp) {
        Cookie[] cookies = req.getCookies();
 
        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                cookies[i].setValue("");
                cookies[i].setPath("/");
                cookies[i].setMaxAge(0);
                resp.addCookie(cookies[i]);
            }
               	 
        }
    }
	
	// Rebuilds the session attributes from the JSON stored in the request cookies
	protected Boolean setSessionCookie(HttpServletRequest request){
		try{
			Cookie[] cookies = request.getCookies();
			String json="";
			String username="";
			
			// With no cookies the array is null and this loop throws, which the catch turns into
			// false. Each recognised cookie stores its parsed value under a session attribute of
			// the same name, except delegateToUser, which stores only the parsed user.
			for (int i = 0; i < cookies.length; i++){
				Gson gson = new Gson();
				System.out.println(cookies[i].getName());
				if(cookies[i].getName().equals("UserLogin")){
					json = cookies[i].getValue();
					UserAccess ua = gson.fromJson(json, UserAccess.class);
					request.getSession().setAttribute("UserLogin", ua);
					username=ua.getUser().getUsername();
					System.out.println("username : "+username);
				} else if (cookies[i].getName().equals("AccessibleApplication")){
					json = cookies[i].getValue();
					Type listType = new TypeToken<List<AccessibleApplication>>() {}.getType();
					List<AccessibleApplication> listAccApp = gson.fromJson(json, listType);
					request.getSession().setAttribute("AccessibleApplication", listAccApp);
				} else if (cookies[i].getName().equals("delegateList")){
					json = cookies[i].getValue();
					Type listType = new TypeToken<List<DropDownListItem>>() {}.getType();
					List<DropDownListItem> delegateList = gson.fromJson(json, listType);
					request.getSession().setAttribute("delegateList", delegateList);
				} else if (cookies[i].getName().equals("delegateToUser")){
					json = cookies[i].getValue();
					UserAccess ua = gson.fromJson(json, UserAccess.class);
					request.getSession().setAttribute("delegateToUser", ua.getUser());
				}
			} 
			
			// This runs after the loop, so the username comes from the UserLogin cookie; if that
			// cookie was absent, the lookup uses an empty string.
			List<AccessibleModule> listAccMod = accessibleModuleAdapter.accessibleModule(username);
			System.out.println("set accessible module "+ username + " "+ listAccMod.size());
			request.getSession().setAttribute("AccessibleModule", listAccMod);
		} catch (Exception e){
			// Any parse or lookup failure returns false, but attributes set before the failure
			// stay in the session.
			System.out.println("Cookie ex : "+e);
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * Returns an empty UserAccess when the attribute is missing, its user is null or the username
	 * is null, since each of those cases either fails the check or throws into the catch.
	 */
	public UserAccess getSession(HttpServletRequest request){
		try{
			UserAccess userAccess = (UserAccess)request.getSession().getAttribute("UserLogin");
			if(userAccess.getUser().getUsername() !=null){
				return userAccess;
			}else{
				return new UserAccess();
			}
		} catch (Exception e){
			return new UserAccess();
		}
	}
	
	/**
	 * Home needs only a username. For other modules, a page menu access record with a non-null
	 * username for this module, action and user grants access; otherwise the group's maximum
	 * access flags decide, each flag set to 1 allowing one action name, e.g. action Create needs
	 * getInsert_() equal to 1.
	 */
	public Boolean isLogin(HttpServletRequest request, String moduleCode, String action){
		
	  try {
		// Cookies are only read when the session has no UserLogin yet, so an existing session is
		// never overwritten here.
		if (request.getSession().getAttribute("UserLogin")==null){
			setSessionCookie(request);
		} 
		UserAccess userAccess = (UserAccess)request.getSession().getAttribute("UserLogin");
		// A missing session user makes this throw, so failed restoration ends in the catch and
		// returns false.
		if(userAccess.getUser().getUsername() == null ){
			return false;
		}
		if("Home".equals(moduleCode)) return true;
	  }catch(Exception e){
		  System.out.println("test3");
		  return false;
	  }
	  
	  if(!"Home".equals(moduleCode)){
	    if(menuAccessMvcAdapter.getPageMenuAccessMvc(moduleCode,action, 
					getSession(request).getUser().getUsername()).getUsername() != null){
		  return true;
	    }
		System.out.println("test2");
	    try{
			MaxGroupAccess groupAccess = groupAccessAdapter.getMaxGroupAccess(moduleCode, 
					getSession(request).getUser().getUsername().toString());
			System.out.println("test3");
			
			if (groupAccess.getPrint()==1 && action.equals("Print")){
				return true;		
			} else if (groupAccess.getEdit()==1 && action.equals("Edit")){
				return true;		
			} else if (groupAccess.getDelete_()==1 && action.equals("Delete")){
				return true;		
			} else if (groupAccess.getReview()==1 && action.equals("Review")){
				return true;		
			} else if (groupAccess.getApprove()==1 && action.equals("Approve")){
				return true;		
			} else if (groupAccess.getAccess_()==1 && action.equals("Access")){
				return true;		
			} else if (groupAccess.getInsert_()==1 && action.equals("Create")){
				return true;		
			} else {
				return  false;
			}
		}catch (Exception e){
			System.out.println("test");
			return  false;
		}
	  }
		return  false;
	}
	
	/**
	 * Returns the user's highest group access for the module, or an empty MaxGroupAccess if the
	 * session lookup or the adapter call throws.
	 */
	public MaxGroupAccess getGroupAccess(HttpServletRequest request, String moduleCode){
		try {
			return groupAccessAdapter.getMaxGroupAccess(moduleCode, 
					getSession(request).getUser().getUsername().toString());
		} catch (Exception e){
			return new MaxGroupAccess();
		}
	}
        
     public List<MenuAccessMvc> getMenuAccessMvc(HttpServletRequest request){
		try {
                     // Derives the module name from the last segment of the class file's URL
                     String[] urlSegments= this.getClass().getResource(this.getClass().getSimpleName()+".class").toString().split("/");
                     // For a resource URL ending in OrderController.class, the last segment yields
                     // module code Order.
                     String moduleCode = urlSegments[urlSegments.length-1].replace("Controller.class", "");  
			return menuAccessMvcAdapter.getMenuAccessMvc(moduleCode, 
					getSession(request).getUser().getUsername().toString());
		} catch (Exception e){
			// Any failure, such as a missing session user, yields an empty list.
			return new ArrayList<MenuAccessMvc>();
		} 
	}
}
