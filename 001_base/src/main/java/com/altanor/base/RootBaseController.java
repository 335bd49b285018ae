/*
 * Shared base for controllers that rebuilds a user's HTTP session from JSON-valued cookies, checks
 * whether that user may perform an action on a module, and expires cookies on the response.
 * isLogin first calls setSessionCookie, which copies cookie data into session attributes such as
 * "UserLogin" and "AccessibleModule", then reads the UserAccess back through getSession.
 * Permission checks branch on the delegatedBy value. "#SELF#" checks the user's own menu and group
 * access, and any other value checks delegated group access. Most failures are caught and become
 * false, an empty object or an empty list rather than being thrown.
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
import com.altanor.masterdata.entity.User;
import com.altanor.masterdata.entity.V_DelegatedGroupAccess;
import com.altanor.masterdata.model.DropDownListItem;
import com.altanor.masterdata.model.FavoriteModule;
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

/**
 * Subclasses inherit the injected adapters, and getMenuAccessMvc derives its module code from the
 * subclass's own class name.
 */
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
	 * Expires each cookie the request carried by resending it with an empty value and max age 0,
	 * which tells the browser to delete it; nothing is added when the request has no cookies.
	 */
	protected void eraseCookie(HttpServletRequest req,HttpServletResponse resp) {
	    Cookie[] cookies = req.getCookies();
	    
	    if (cookies != null)
	    {
	    	
	    	int n=cookies.length;
		    for (int i=0;i<n;i++) {
		    	  System.out.println(cookies[i].getName());
		    	  cookies[i].setValue("");
		    	  // The resent cookie's path must match the path it was set on for the browser to
		    	  // drop it, so the session cookie uses "/MOA/" and all others use "/".
		    	  if(cookies[i].getName().equals("JSESSIONID")){
		    		  cookies[i].setPath("/MOA/");
		    	  }else{
		    		  cookies[i].setPath("/");
		    	  }
		    	  cookies[i].setMaxAge(0);
		    	  resp.addCookie(cookies[i]);
		      }
		    
		      // An empty JSESSIONID with max age 0 is also sent for each listed project path, so
		      // session cookies set under those paths expire as well.
		      String[] projects = {"MOA2","HR","CP","PP","ESS","SAP","SAPBW","QMSCON"};
		      for(String projectName : projects) {
		    	  Cookie cookie = new Cookie("JSESSIONID" ,"");
		    	  cookie.setPath("/" + projectName +"/");
		    	  cookie.setMaxAge(0);
		    	  resp.addCookie(cookie);  
		      }
	    }
	}
	
	/**
	 * Deserializes the known cookies with Gson into session attributes, then loads the accessible
	 * modules for the session user. Any exception is printed and yields false, and attributes set
	 * before it stay in the session.
	 */
	protected Boolean setSessionCookie(HttpServletRequest request){
		try{
			Cookie[] cookies  = request.getCookies();
			String json="";
			String username="";
			// A request without cookies makes cookies null and ends in the catch. The local
			// username is filled only by a "UserLogin" cookie.
			for(int i=0;i<cookies.length;i++){
				Gson gson = new Gson();
				  if(cookies[i].getName().equals("UserLogin")){
					  json = cookies[i].getValue();
					  UserAccess ua = gson.fromJson(json, UserAccess.class);
					  request.getSession().setAttribute("UserLogin",ua);
					  username = ua.getUser().getUsername();
				  }else if(cookies[i].getName().equals("AccessibleApplication")){
					  json = cookies[i].getValue();
					  Type listType = new TypeToken<List<AccessibleApplication>>(){}.getType();
					  List<AccessibleApplication> listAccApp= gson.fromJson(json,listType);
					  request.getSession().setAttribute("AccessibleApplication",listAccApp);
				  }else if(cookies[i].getName().equals("delegateList")){
					  json = cookies[i].getValue();
					  Type listType = new TypeToken<List<DropDownListItem>>(){}.getType();
					  List<DropDownListItem> delegateList= gson.fromJson(json,listType);
					  request.getSession().setAttribute("delegateList",delegateList);
				  }else if(cookies[i].getName().equals("delegateToUser")){
					  json = cookies[i].getValue();
					  User delegateToUser = gson.fromJson(json, User.class);
					  request.getSession().setAttribute("delegateToUser",delegateToUser);
				  }else if(cookies[i].getName().equals("FavoriteModule")){
					  json = cookies[i].getValue();
					  Type listType = new TypeToken<List<FavoriteModule>>(){}.getType();
					  List<FavoriteModule> listFav = gson.fromJson(json, listType);
					  request.getSession().setAttribute("favorites",listFav);
				  }else if(cookies[i].getName().equals("EyeAm")){
					  request.getSession().setAttribute("EyeAmSystem","1");
				  }

			  }
			  // Read back from the session, so a UserLogin stored by an earlier request is used
			  // when this request has no such cookie.
			  UserAccess userAccess = (UserAccess)request.getSession().getAttribute("UserLogin");
			  if(userAccess.getDelegatedBy().equals("#SELF#")){
				  List<AccessibleModule> listAccMod = accessibleModuleAdapter.accessibleModule(username);
				  request.getSession().setAttribute("AccessibleModule",listAccMod);
			  }else{
				   List<AccessibleModule> listAcc = accessibleModuleAdapter.getAccessibleModuleDelegation(userAccess.getDelegatedBy(), userAccess.getUser().getUsername());
				   request.getSession().setAttribute("AccessibleModule",listAcc);
			  }
			  
			  return true;
		  }catch(Exception e){
		  		System.out.println("Cookie ex : "+ e);
		  		return false;
		  }
	}
	
	
	/**
	 * A missing attribute or user throws inside the try and, like a null username, yields a new
	 * empty UserAccess, so callers always get a non-null object whose fields may be empty.
	 */
	public UserAccess getSession(HttpServletRequest request){
		try{
			UserAccess userAccess = (UserAccess)request.getSession().getAttribute("UserLogin");
			if(userAccess.getUser().getUsername()!=null){
				return userAccess;
			}else{
				return new UserAccess();
			}
		}catch(Exception e){
			return new UserAccess();
		}
	}
	
	

	
	
	public Boolean isLogin(HttpServletRequest request,String moduleCode,String action) {
	    try{
	    	// restore the session attributes from the cookies
	    	setSessionCookie(request);
	    	// A missing attribute or user throws here and is caught, giving false.
	    	UserAccess userAccess = (UserAccess)request.getSession().getAttribute("UserLogin");
			if(userAccess.getUser().getUsername()!=null){
		    	// The "Home" module needs only a logged-in user, so the access checks below are
		    	// skipped.
		    	if("Home".equals(moduleCode)){
		    		return true;
		    	}
	    	}else{
	    		return false;
	    	}
	    }catch(Exception e){
	    	System.out.println("test3");
	    	return false;
	    }
	    	
	    if(!"Home".equals(moduleCode)){
	    	String username = this.getSession(request).getUser().getUsername().toString();
		    String delegatedBy = this.getSession(request).getDelegatedBy().toString();
		    
		    if(delegatedBy.equals("#SELF#")){
		    	// A page menu entry carrying a username for this module, action and user grants
		    	// access at once; otherwise the group flags decide.
		    	if(menuAccessMvcAdapter.getPageMenuAccessMvc(moduleCode, action, this.getSession(request).getUser().getUsername()).getUsername()!=null){
			    	return true;
			    }else{
			    	System.out.println("test2");
			    	try{
			    		System.out.println("hehe");
			    		MaxGroupAccess groupAccess= groupAccessAdapter.getMaxGroupAccess(moduleCode, this.getSession(request).getUser().getUsername().toString());
			    		System.out.println("test3");
						// Each action string maps to one flag that must equal 1. Delete maps to
						// delete_, Access to access_, Create to insert_, and the rest map to the
						// flag of the same name. For example, "Create" with insert_ 1 returns
						// true, while an unlisted action such as "View" returns false.
						if(groupAccess.getPrint()==1&&action.equals("Print")){
							return true;
						}else if(groupAccess.getEdit()==1&&action.equals("Edit")){
							return true;
						}else if(groupAccess.getDelete_()==1&&action.equals("Delete")){
							return true;
						}else if(groupAccess.getReview()==1&&action.equals("Review")){
							return true;
						}else if(groupAccess.getApprove()==1&&action.equals("Approve")){
							return true;
						}else if(groupAccess.getAccess_()==1&&action.equals("Access")){
							return true;
						}else if(groupAccess.getInsert_()==1&&action.equals("Create")){
							return true;
						}else{
							return false;
						}
			    	}catch(Exception e){
			    		System.out.println("test");
			    		return false;
			    	}
			    }
		    }else{
		    	try{
		    		// Looks up access by module, session user and delegating user, then applies
		    		// the same action-to-flag mapping as the self branch.
		    		V_DelegatedGroupAccess vdga = groupAccessAdapter.getDelegatedGroupAccess(moduleCode, username, delegatedBy);
		    		System.out.println("hehe");
					if(vdga.getPrint()==1&&action.equals("Print")){
						return true;
					}else if(vdga.getEdit()==1&&action.equals("Edit")){
						return true;
					}else if(vdga.getDelete_()==1&&action.equals("Delete")){
						return true;
					}else if(vdga.getReview()==1&&action.equals("Review")){
						return true;
					}else if(vdga.getApprove()==1&&action.equals("Approve")){
						return true;
					}else if(vdga.getAccess_()==1&&action.equals("Access")){
						return true;
					}else if(vdga.getInsert_()==1&&action.equals("Create")){
						return true;
					}else{
						return false;
					}
		    	}catch(Exception e){
		    		System.out.println("testtest");
		    		return false;
		    	}
		    }
	    }else{
	    	return false;
	    }
	}
	
	/**
	 * On any failure, such as no session user, this returns an empty MaxGroupAccess instead of
	 * throwing.
	 */
	public MaxGroupAccess getGroupAccess(HttpServletRequest request,String moduleCode){
		try{
			return groupAccessAdapter.getMaxGroupAccess(moduleCode, this.getSession(request).getUser().getUsername().toString());
		}catch(Exception e){
			return new MaxGroupAccess();
		}
	}
	
	public List<MenuAccessMvc> getMenuAccessMvc (HttpServletRequest request){
		try{
			// The module code comes from the runtime class's .class resource URL. For a subclass
			// named PayrollController, the last segment "PayrollController.class" becomes
			// "Payroll".
			String[] urlSegments =this.getClass().getResource(this.getClass().getSimpleName()+".class").toString().split("/");
			String moduleCode = urlSegments[urlSegments.length-1];
			moduleCode = moduleCode.replace("Controller.class" , "");
			return this.menuAccessMvcAdapter.getMenuAccessMvc(moduleCode,this.getSession(request).getUser().getUsername().toString());
		}catch(Exception e){
			return new ArrayList<MenuAccessMvc>();
		}
	}

}
