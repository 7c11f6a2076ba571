/*
 * Sends this app's requests to a remote leave service and hands each response back as a String:
 * login, GET reads and logout, and multipart POSTs that submit, list, authorise and query leave
 * and register a push token. HttpURLConnection carries the login and the two GET calls, while
 * Apache HttpClient carries the multipart POSTs. After login, each call sends the access token as
 * a Bearer Authorization header. Each call opens and drops its own connection, so calls share no
 * state except the Context. Failures mostly come back as null or as a message string rather than
 * as exceptions, so callers must check the result.
 */
package com.zalbevo.android.lms.Activities;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility extends BaseActivity {

	/**
	 * Used only to show a Toast from registerPushId and GetLeavePolicyUrl when an error body has
	 * no usable message.
	 */
	private final Context ctx;

	public Utility(Context ctx){
		this.ctx=ctx;

	}
	/**
	 * Posts a form-encoded password grant. On 200 it returns the body. On 400 it returns the
	 * invalid_module header, else the invalid_grant header, else the error body. On any other
	 * status it returns "Message :" plus the reason phrase. Any exception gives null, so the
	 * declared IOException never escapes.
	 */
	public String ValidateUser(String url,String cmplyCode, String userName,String password,String accessToken,String imei,String devicename) throws IOException {
		// The server expects company code and user name joined by a slash, e.g. code "X1" and user
		// "user1" become "X1/user1".
		String userNameObj = cmplyCode+"/"+userName;  
		String passwordObj = password;				   
		HttpURLConnection httpUrlConnection = null;
		try
		{
			// Create connection
			httpUrlConnection = (HttpURLConnection) new URL(url)
					.openConnection();     
			// Reads may wait 10 s and connects 30 s, so a login can block for up to about 40 s.
			httpUrlConnection.setReadTimeout(10000);
			httpUrlConnection.setConnectTimeout(30000);
			httpUrlConnection.setRequestMethod("POST");
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setDoOutput(true);    				

			String urlParameters;
			// A null token means a first login, which sends credentials plus device IMEI and name.
			// URLEncoder.encode throws on a null imei or devicename, and the catch below turns
			// that into a null result. A non-null token is sent alone as po_access_token.
			if (accessToken == null) {
				//for login
				urlParameters ="grant_type="+ URLEncoder.encode("password", "UTF-8") + 
						"&username="+ URLEncoder.encode(userNameObj, "UTF-8") +       	 
						"&password=" + URLEncoder.encode(passwordObj,"UTF-8") + 
						"&imei=" + URLEncoder.encode(imei,"UTF-8")+ 
						"&deviceName=" + URLEncoder.encode(devicename,"UTF-8");
			} else {
				urlParameters ="grant_type="+ URLEncoder.encode("password", "UTF-8") + 
						"&po_access_token=" + URLEncoder.encode(accessToken,"UTF-8")  ;
			}

			// Send request            
			DataOutputStream wr = new DataOutputStream (
					httpUrlConnection.getOutputStream());
			// writeBytes keeps only the low byte of each char, which is lossless here because
			// URL-encoded text is pure ASCII.
			wr.writeBytes (urlParameters);
			wr.flush ();
			wr.close ();         
			// Reading the status sends the request; later getResponseCode calls return the same
			// cached code.
			if(httpUrlConnection.getResponseCode() ==200){
				InputStream in = httpUrlConnection.getInputStream();            	
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				StringBuffer sb = new StringBuffer();
				String line = "";
				while ((line = reader.readLine()) != null) {
					sb.append(line);
					// Every line, the last one included, is followed by '\r', so a one-line body
					// "{...}" comes back as "{...}\r".
					sb.append('\r');
				}
				reader.close();           
				return sb.toString();
			}            
			else if(httpUrlConnection.getResponseCode() ==400 || httpUrlConnection.getResponseCode()==200){
				// Only a 400 response reaches the error-body handling.
				if(httpUrlConnection.getResponseCode() ==400){

					// A 4xx body must be read from getErrorStream; getInputStream throws for these
					// codes.
					BufferedReader reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getErrorStream()));            	  
					String errorMsg;
					// Server error headers win over the body: invalid_module is checked first,
					// then invalid_grant.
					if(httpUrlConnection.getHeaderField("invalid_module")!=null)
					{
						errorMsg = httpUrlConnection.getHeaderField("invalid_module");
						return errorMsg;
					}
					else if(httpUrlConnection.getHeaderField("invalid_grant")!=null)
					{
						errorMsg = httpUrlConnection.getHeaderField("invalid_grant");
						return errorMsg;
					}else{
						StringBuffer sb = new StringBuffer();
						String line = "";
						while ((line = reader.readLine()) != null) {
							sb.append(line);
							sb.append('\r');
						}
						reader.close();           
						return sb.toString();
					}
				}
				else{
					return null;
				}

			}else{
				// E.g. a 500 with reason "Internal Server Error" returns "Message :Internal Server
				// Error".
				String responseMsg = "Message :"+httpUrlConnection.getResponseMessage().toString();
				return responseMsg;
			}                        
		}          
		catch( Exception e) {
			e.printStackTrace();
			return null;
		} 
		finally
		{
			// Runs on every return path, so the connection is released even when a value is
			// returned mid-try.
			if (httpUrlConnection != null)
			{
				httpUrlConnection.disconnect();
			}
		}
	}

	/**
	 * Authenticated GET. It returns the body on 200, the sentinel "tokenexpired" on 302 and a
	 * fixed error text on any other status. Timeouts and I/O errors give null.
	 */
	public String getHttpResponse(String baseurl1,String accessToken) throws IOException 
	{
		HttpURLConnection httpurlCon = null;
		StringBuffer response = null;
		try {
			URL urlAddr = new URL(baseurl1);

			httpurlCon = (HttpURLConnection) urlAddr.openConnection();

			httpurlCon.setRequestMethod("GET");
			httpurlCon.setConnectTimeout(15000);
			httpurlCon.setReadTimeout(15000);
			httpurlCon.setRequestProperty("Authorization", "Bearer "+accessToken);             
			// A 302 must be seen here, not followed, for the token expired case below.
			httpurlCon.setInstanceFollowRedirects(false);
			// Send GET request
			int responseCode = httpurlCon.getResponseCode();

			if (responseCode == 200) { //success
				BufferedReader in = new BufferedReader(new InputStreamReader(httpurlCon.getInputStream()));
				String inputLine;
				response = new StringBuffer();

				while ((inputLine = in.readLine()) != null) {
					// Lines are joined with no separator, unlike ValidateUser, so a body split
					// over lines comes back as one line.
					response.append(inputLine);
				}
				in.close();

			} else if(responseCode == 302){ //token expired case
				// Callers can compare the result against this exact literal to detect an expired
				// token.
				response = new StringBuffer();
				response.append("tokenexpired");

			} else if (responseCode != 200){ // case for server unavailable
				response = new StringBuffer();
				// Any status other than 200 and 302, e.g. 401 or 503, yields this literal text
				// rather than the server's own body.
				response.append("'Message':'An error has occurred.'");

			} else {
				System.out.println("GET request not worked");
				return null;					        	
			} 
			return response.toString();
		} 
		catch (SocketTimeoutException e) {
			// SocketTimeoutException is a subclass of IOException, so it has to be caught before
			// IOException or the code will not compile.
			return null;
		}
		catch (IOException es) {
			return null;
		}
		catch( Exception e) {
			e.printStackTrace();
		}

		finally
		{
			if(httpurlCon!=null)
				httpurlCon.disconnect();
		}
		// Reached only after the generic Exception catch, so unexpected errors also end in null.
		return null;
	}

	/**
	 * Posts a leave request as multipart form data. Connects may wait 5 s and reads 90 s. On 200
	 * it returns the raw body. On any other status it returns the Message field of a JSON error
	 * body. A non-JSON body, or one without Message, gives null through the JSONException catch.
	 */
	public String SenRequest(String requestLeave_Api_Url, String accessToken,String leaveId,String leaveTypeId, String fromDate, String toDate, String totalDays,String reason, boolean isHalfDay,boolean isComp) throws IOException 
	{  
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 90000);
		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		HttpPost post = new HttpPost(requestLeave_Api_Url);
		post.setHeader("Authorization", "Bearer "+accessToken);
		try {        			

			MultipartEntity multiPartEntity = new MultipartEntity();

			// leaveId and leaveTypeId are optional parts and are left out when null.
			if(leaveId != null)
			{
				StringBody leaveRequest_LeaveId = new StringBody(leaveId);
				multiPartEntity.addPart("leaveId", leaveRequest_LeaveId);
			}
			if(leaveTypeId !=null)
			{
				StringBody leaveTpId = new StringBody(leaveTypeId);
				multiPartEntity.addPart("leaveTypeId", leaveTpId);
			}

			//Fromdate, Todate 
			StringBody leaveRequest_Fromdate = new StringBody(fromDate);
			multiPartEntity.addPart("fromDate", leaveRequest_Fromdate);

			StringBody leaveRequest_Todate = new StringBody(toDate);
			multiPartEntity.addPart("toDate", leaveRequest_Todate);

			//totaldays
			StringBody leaveRequest_Totaldays = new StringBody(totalDays);
			// Part names are the server's field names, case included, e.g. lowercase "totaldays"
			// next to "IsHalfDay".
			multiPartEntity.addPart("totaldays", leaveRequest_Totaldays);

			//Half Day
			StringBody leaveRequest_IsHalfDay = new StringBody(String.valueOf(isHalfDay));
			// Booleans go as the text "true" or "false".
			multiPartEntity.addPart("IsHalfDay", leaveRequest_IsHalfDay);

			//Comp Off
			StringBody leaveRequest_IsCompOff = new StringBody(String.valueOf(isComp));
			multiPartEntity.addPart("IsCompOff", leaveRequest_IsCompOff);

			if(reason != null)
			{
				// Only reason is given an explicit UTF-8 charset, so free text with non-ASCII
				// characters survives; the other parts use the library's default charset.
				StringBody leaveRequest_Reason = new StringBody(reason, Charset.forName("UTF-8"));
				multiPartEntity.addPart("reason", leaveRequest_Reason);
			}

			post.setEntity(multiPartEntity);
			//getting response from httppost 
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {        		 
				String res = EntityUtils.toString(response.getEntity()).toString();        		 
				return res;
			}

			else if(response.getStatusLine().getStatusCode() !=200){

				try {        			 
					String responseBody = EntityUtils.toString(response.getEntity());        		
					JSONObject jobj2 = new JSONObject(responseBody);
					// getString throws JSONException when Message is absent, so that case ends in
					// the catch and returns null.
					if (jobj2.getString("Message") != null) {
						return  jobj2.getString("Message");        			
					}        			
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}			          		 
			}
			return null;

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} 


	}

	/**
	 * Posts one "pagecount" part to fetch a page of leaves. Timeouts and response handling are the
	 * same as in SenRequest.
	 */
	public String GetLeaves(String url, String accessToken, String pageCount) throws IOException 
	{
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 90000);
		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		HttpPost post = new HttpPost(url);
		post.setHeader("Authorization", "Bearer "+accessToken);
		try 
		{        	 
			MultipartEntity multiPartEntity = new MultipartEntity();
			StringBody leaveRequest_PageCount = new StringBody(pageCount);
			multiPartEntity.addPart("pagecount", leaveRequest_PageCount);         
			post.setEntity(multiPartEntity);
			//getting response from httppost 
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) 
				return EntityUtils.toString(response.getEntity());
			else if(response.getStatusLine().getStatusCode() != 200)
			{        		 
				try {        			 
					String responseBody = EntityUtils.toString(response.getEntity());        		
					JSONObject jobj2 = new JSONObject(responseBody);
					if (jobj2.getString("Message") != null) 
					{
						return  jobj2.getString("Message");    			
					}        			
				} catch (JSONException e) 
				{
					e.printStackTrace();
					return null;
				}			          		 
			}       
			return null;    		
		}         
		catch (IOException e) 
		{
			e.printStackTrace();
			return null;
		}   
	}

	/**
	 * Posts a manager's action on a leave. The client here is built with default parameters,
	 * unlike SenRequest. Response and error handling are the same as in SenRequest.
	 */
	public String SendId(String url2, String accessToken, String leaveId,String authorise,String mgrRemark, boolean isLeaveWrkd,String cancelreason){

		String responseBody;
		HttpClient client = new  DefaultHttpClient(); 
		HttpPost post = new HttpPost(url2);
		post.setHeader("Authorization", "Bearer "+accessToken);

		try {           
			MultipartEntity multiPartEntity = new MultipartEntity();

			// All parts depend on leaveId. A null leaveId posts an empty multipart body carrying
			// only the token header.
			if(leaveId != null)
			{
				StringBody set_leaveId = new StringBody(leaveId);
				multiPartEntity.addPart("leaveId", set_leaveId);
				// authorise must be non-null whenever leaveId is set, because equals is called on
				// it. An empty string leaves the status part out.
				if(!authorise.equals("")){
					StringBody set_status = new StringBody(authorise);
					multiPartEntity.addPart("status", set_status);
				}
				if(mgrRemark != null)
				{
					StringBody set_mgrRemark = new StringBody(mgrRemark, Charset.forName("UTF-8"));
					multiPartEntity.addPart("mgrRemark",set_mgrRemark);
				}
				if(cancelreason!=null){
					StringBody set_cancelreason = new StringBody(cancelreason, Charset.forName("UTF-8"));
					multiPartEntity.addPart("cancelReason",set_cancelreason);
				}

				StringBody set_isLeaveWrkd = new StringBody(String.valueOf(isLeaveWrkd));
				// The isLeaveWrkd flag goes under the part name IsCompOff, the same name
				// SenRequest uses.
				multiPartEntity.addPart("IsCompOff", set_isLeaveWrkd);

			}


			post.setEntity(multiPartEntity);

			HttpResponse response = client.execute(post); 
			if (response.getStatusLine().getStatusCode() == 200) {        		 
				String res = EntityUtils.toString(response.getEntity()).toString();     		
				return res;
			}

			else if(response.getStatusLine().getStatusCode() != 200){

				try {        			 
					responseBody = EntityUtils.toString(response.getEntity());        		
					JSONObject jobj2 = new JSONObject(responseBody);
					if (jobj2.getString("Message") != null) {
						return  jobj2.getString("Message");        			
					}        			
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}			          		 
			}       

			return null;         	      	

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}        	

	}

	/**
	 * Posts a single UserId part and returns the raw 200 body or the JSON Message text. Uses the
	 * same 5 s and 90 s timeouts as SenRequest.
	 */
	public String GetLeaveStatusByUser(String url2, String accessToken, String userId) throws IOException {

		String responseBody;
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 90000);
		DefaultHttpClient client = new DefaultHttpClient(httpParameters); 
		HttpPost post = new HttpPost(url2);
		post.setHeader("Authorization", "Bearer "+accessToken);
		try {        			
			MultipartEntity multiPartEntity = new MultipartEntity();          	 
			StringBody User_Id = new StringBody(userId);
			multiPartEntity.addPart("UserId", User_Id);          	 

			post.setEntity(multiPartEntity);     		   
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {        		 
				String res = EntityUtils.toString(response.getEntity()).toString();        		 
				return res;
			}else if(response.getStatusLine().getStatusCode() != 200){

				try {        			 
					responseBody = EntityUtils.toString(response.getEntity());        		
					JSONObject jobj2 = new JSONObject(responseBody);
					if (jobj2.getString("Message") != null) {
						return  jobj2.getString("Message");        			
					}        			
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}			          		 
			}

			return null;

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}  

	}

	/**
	 * Registers the device's push token with the server. A JSON error body with Message returns
	 * that text. Other failures, including I/O errors and non-JSON bodies, fall through to the
	 * final null.
	 */
	public String registerPushId(String url2, String accessToken,String registartionId){

		String responseBody;

		HttpClient client = new DefaultHttpClient(); 
		HttpPost post = new HttpPost(url2);
		post.setHeader("Authorization", "Bearer "+accessToken);
		try {        			
			MultipartEntity multiPartEntity = new MultipartEntity();
			StringBody deviceToken = new StringBody(registartionId);
			multiPartEntity.addPart("deviceToken", deviceToken);     
			post.setEntity(multiPartEntity);
			HttpResponse response = client.execute(post);
			// E.g. a body of "abc" wrapped in double quotes comes back as abc; a body without
			// quotes is returned unchanged.
			if (response.getStatusLine().getStatusCode() == 200) {        		 
				// strip surrounding quotes from the JSON string response
				return EntityUtils.toString(response.getEntity()).replaceAll("^\"|\"$", "");        		 
			}else if(response.getStatusLine().getStatusCode() != 200){

				try {        			 
					responseBody = EntityUtils.toString(response.getEntity());        		
					JSONObject jobj2 = new JSONObject(responseBody);
					if (jobj2.getString("Message") != null) {
						return  jobj2.getString("Message");        			
					}
					else
						Toast.makeText(ctx, responseBody, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}			          		 
			}        		
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}
	/**
	 * Posts with only the token, then returns the 200 body stripped of surrounding quotes, or the
	 * JSON error Message text.
	 */
	public String GetLeavePolicyUrl(String get_leavepolicy_url,
			String accessToken) {

		String responseBody;

		HttpClient client = new DefaultHttpClient(); 
		HttpPost post = new HttpPost(get_leavepolicy_url);
		post.setHeader("Authorization", "Bearer "+accessToken);
		try {        			
			MultipartEntity multiPartEntity = new MultipartEntity(); 
			// The multipart entity has no parts, so the request body carries no fields.
			post.setEntity(multiPartEntity);
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {        		 
				// strip surrounding quotes from the JSON string response
				return EntityUtils.toString(response.getEntity()).replaceAll("^\"|\"$", "");        		 
			}else if(response.getStatusLine().getStatusCode() != 200){

				try {        			 
					responseBody = EntityUtils.toString(response.getEntity());        		
					JSONObject jobj2 = new JSONObject(responseBody);
					if (jobj2.getString("Message") != null) {
						return  jobj2.getString("Message");        			
					}
					else
						Toast.makeText(ctx, responseBody, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {       
					e.printStackTrace();
				}			          		 
			}        		
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Every error path that does not return a Message ends here with null.
		return null;


	}
	/**
	 * Sends an authenticated GET to the logout URL. Its result mapping is the same as
	 * getHttpResponse: the body, "tokenexpired" on 302, the fixed error text for other codes, or
	 * null.
	 */
	public String Logout(String url, String accessToken)throws IOException {
		HttpURLConnection httpurlCon = null;
		StringBuffer response = null;
		try {

			URL urlAddr = new URL(url);

			httpurlCon = (HttpURLConnection) urlAddr.openConnection();

			httpurlCon.setRequestMethod("GET");
			httpurlCon.setConnectTimeout(15000);
			httpurlCon.setReadTimeout(15000);
			httpurlCon.setRequestProperty("Authorization", "Bearer "+accessToken);             
			// Redirects are not followed, so a 302 is reported as "tokenexpired" instead of being
			// chased.
			httpurlCon.setInstanceFollowRedirects(false);
			int responseCode = httpurlCon.getResponseCode();

			if (responseCode == 200) { //success
				BufferedReader in = new BufferedReader(new InputStreamReader(httpurlCon.getInputStream()));
				String inputLine;
				response = new StringBuffer();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();

			} else if(responseCode == 302){ //token expired case
				response = new StringBuffer();
				response.append("tokenexpired");

			} else if (responseCode != 200){ // case for server unavailable
				response = new StringBuffer();
				response.append("'Message':'An error has occurred.'");

			} else {
				System.out.println("GET request not worked");
				return null;					        	
			} 
			return response.toString();

		} catch (SocketTimeoutException e) {
			return null;
		}catch (IOException es) {
			return null;
		}catch( Exception e) {
			e.printStackTrace();
		}
		finally
		{
			// The connection is dropped on every exit, including the early returns from the
			// catches.
			if(httpurlCon!=null)
				httpurlCon.disconnect();
		}
		return null;

	}
}
