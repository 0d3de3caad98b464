/*
 * Sends a multipart POST built from a list of parameter maps with Apache HttpClient and returns
 * the reply body on HTTP 200. Each map's PARAM_TYPE decides whether it adds an image file part or
 * text parts, and a fixed tag part is appended last. run returns null on a non-200 status or any
 * thrown error. The client's connection manager is shut down on every exit.
 */
package com.custom;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

	public class HttpImageUploadV2
	{
	
	final String CrLf = "\r\n";
	
	
	String urlStr;

	private ArrayList<HashMap<String, Object>> httpPostParams;

	public HttpImageUploadV2( ArrayList<HashMap<String, Object>> httpPostParams,String fileUploadUrl)
	{
		try
		{ 
			this.httpPostParams=httpPostParams;
			
			this.urlStr=fileUploadUrl;
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}
/**
 * This functions uploads image files to the server
 * @returns the response of server
 */	
	public String run() 
	{
	    String responce=null;		
		HttpClient httpClient = new DefaultHttpClient();
		try
		{

			HttpPost httpPost = new HttpPost(this.urlStr);
			
			MultipartEntity reqEntity = new MultipartEntity(
			HttpMultipartMode.BROWSER_COMPATIBLE);

			int fileIndex=0;
			// For example, two FILE maps and one ENTITY map holding id 7 give parts uploadedfile0,
			// uploadedfile1, PARAM_TYPE=ENTITY, id=7 and then tag. A map without PARAM_TYPE
			// throws, so run returns null, and a map with another type adds nothing.
			for (HashMap<String, Object> param : this.httpPostParams)
			{

			
					if (param.get("PARAM_TYPE").toString().equalsIgnoreCase("FILE"))
					{

					// Every file is labelled image/png, whatever its real format.
					FileBody fileBody = new FileBody(new File(param.get("file").toString()),"image/png");
					reqEntity.addPart("uploadedfile"+fileIndex, fileBody);
					fileIndex++;

				} else if (param.get("PARAM_TYPE").toString().equalsIgnoreCase("ENTITY")) {
					
					// Every key becomes a text part, so PARAM_TYPE itself is sent too.
					for(String name:param.keySet())
					{
					reqEntity.addPart(name, new StringBody(param.get(name).toString()));
					}
				}
			}
			

				reqEntity.addPart("tag", new StringBody("savetopicactivities"));
				httpPost.setEntity(reqEntity);
				HttpResponse response = httpClient.execute(httpPost);
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) { // Status
																		// OK
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					// Decodes the buffered body with the platform default charset.
					responce = out.toString();

				} else {
					// Close the connection.
					Log.w("HTTP1:", statusLine.getReasonPhrase());
					response.getEntity().getContent().close();
					// Thrown so that the IOException handler below turns the failure into a null
					// result.
					throw new IOException(statusLine.getReasonPhrase());
				}

			}
			catch(UnknownHostException uh) 
				{
					return null;
		      	}catch(UnknownError expt) {
		      		return null;
		      	}catch(SocketTimeoutException ste) 
		      	{
		      		return null;
		      	}		      	
		      	catch (MalformedURLException e) 
		      	{
		    		System.out.println("Error due to Exception.");
		    		return null;
		    	}
		    	
		    	catch (ConnectTimeoutException e) 
		    	{
		    			System.out.println("Time out  Exception.");
		    			return null;
		    	}
		    	catch (IOException e) 
		    	{
		    			e.printStackTrace();
		    			return null;
		    	}
		    	catch (Exception e) 
		    	{
		    			e.printStackTrace();
		    			return null;
		    	}	
		    	finally
		    	{
		    			// Releases the client's connection and socket once the reply is read.
		    			httpClient.getConnectionManager().shutdown();
		    	}
		      	return responce;
				}

}
