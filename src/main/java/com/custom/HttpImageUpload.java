/*
 * Uploads one image as a multipart/form-data POST over HttpURLConnection and returns the server's
 * reply text. The constructor stores the URL, form field name, file name and source stream. run
 * then writes the part header from getParam, copies the stream through putFileData, writes the
 * closing boundary and reads the response. run returns null when a connection or I/O step throws.
 */
package com.custom;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpImageUpload
{
	byte[] postBytes       = null;
	DataOutputStream dos   = null; 
	
	final String CrLf = "\r\n";	
	String urlStr;
	String fileName;
	String fileField;
		
	public InputStream imageUpload = null;
/**
 * This functions  sets image file name , url  and  URL Field Name
 * @param fileUploadUrl, fileName, fileField, InputStream is
 */
	public HttpImageUpload(String fileUploadUrl,String fileName,String fileField,InputStream is)
	{
		try
		{ 
			this.urlStr = fileUploadUrl;
			this.fileName = fileName;
			this.fileField = fileField;
							
			// If is is null, available() throws before the assignment below, the exception is only
			// printed, and imageUpload stays null, so putFileData sends the part with no data.
			System.out.println("----WebKitFormBoundarycC4YiaUFwM44F6rT"+is.available());
			this.imageUpload = is;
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
		// This boundary must match both the Content-Type header and the delimiters written in the
		// body, or the server cannot split the parts.
		final String boundary = "----WebKitFormBoundarycC4YiaUFwM44F6rT";
		
	    HttpURLConnection  conn = null; 
	    String responce=null;		
		try
		{
			URL url = new URL(this.urlStr);
	
			try 
			{
			   conn = (HttpURLConnection) url.openConnection();
			} 
		    
			catch(UnknownHostException e) 
		    {
				return null;
		    }
		    catch(UnknownError expt) 
		    {
		    	return null;
		    }		    
		    catch(SocketTimeoutException ste) 
		    {
		    	return null; 
		    }

			try 
			{
				conn.setRequestMethod("POST");
				
				/* setDoInput and setDoOutput method depict handling of both send and receive */
				conn.setDoInput(true);
				
				conn.setDoOutput(true);
				
				conn.setUseCaches(false);
				// Only the read is limited to 60 seconds; no connect timeout is set here.
				conn.setReadTimeout(60000);				
				
				conn.setRequestProperty("Connection", "Keep-Alive");
		         
				/* Multipart means separate component by different Boundary. */
			
				conn.setRequestProperty("Content-Type","multipart/form-data;boundary="+ boundary);
								
				/* Get the Output stream of Connection */
								
		    	String startBody =  getParam(boundary,fileField, fileName , "image/jpg");
		    		
		    	// The closing delimiter is CRLF, then --boundary--, then CRLF; the leading CRLF
		    	// ends the file data, since multipart needs a line break before every delimiter.
		    	String endBody = CrLf+"--" + boundary + "--"+ CrLf;
		    	dos = new DataOutputStream( conn.getOutputStream() );	
		    									                             		    		
		    	dos.writeBytes(startBody);
		    		    	
		    	putFileData(dos);
		    	
		    	System.out.println("file size" + dos.size());
		    	dos.writeBytes(endBody);
		    	dos.flush();		    	
		    	// Reading the input stream sends the request and waits for the reply; for an error
		    	// status getInputStream throws an IOException, so run returns null.
		    	Reader reader=new InputStreamReader(conn.getInputStream(), "UTF-8");
		    	StringBuffer b=new  StringBuffer();
		    	while(true)
		    	{
		    		int ch= reader.read();
		    	    if(ch==-1)
		    	    {
		    		  break;
		    	    }
		    	    // The reply is read as UTF-8 text, so multi-byte characters stay whole.
		    	    b.append((char)ch);
		        }
		    	reader.close();
		    		
				responce=b.toString();
				System.out.println("Responce"+responce);
				System.out.println("Responcecode"+conn.getResponseCode());
				System.out.println("Response msg"+conn.getResponseMessage());
				
				dos.close();
				
			}
			
			catch(UnknownHostException uh) 
			{
				uh.printStackTrace();
				return null;
	      	}
	      	catch(SocketTimeoutException ste) 
	      	{
	      		System.out.println("Error due to time out.");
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
		}
		
		catch(Exception ex)
		{
			// Catches failures from new URL and openConnection that the inner handlers miss;
			// responce is still null at that point, so null is returned.
			ex.printStackTrace();
		}		 
		finally
		{
			// Runs on each exit, including the early returns, so an opened connection is released.
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		return responce;
	}

	/**
	 * Builds the part header, for example for field f and file a.jpg: --boundary CRLF,
	 * Content-Disposition: form-data; name="f"; filename="a.jpg" CRLF, Content-Type: image/jpg,
	 * then a blank line before the bytes.
	 */
	public String getParam(String boundary, String elementName, String fileName, String fileType) 
	{
		String paramString = "--"+boundary + "\r\n";
	    paramString += "Content-Disposition: form-data; name=\"" + elementName + "\"; filename=\"" + fileName + "\"" + "\r\n";
	    paramString += "Content-Type: " + fileType + "\r\n" + "\r\n";
		    	    
	    return  paramString;
	}	
    
	/**
	 * Copies the stream to its end in chunks of at most 2048 bytes and then closes it, also when a
	 * write fails. When the stream is null the part carries no data.
	 */
	public void putFileData(DataOutputStream dos )    throws IOException
	{
		
		
		if(!(this.imageUpload == null))
		{
			System.out.println("here in upload file");
			
			 int maxBufferSize = 2048; 
				
	    	int    bufferSize = maxBufferSize;
	    	
	    	 byte[] buffer = new byte[bufferSize];
	    	 
	    	 try
	    	 {
	    	 int    bytesRead = this.imageUpload.read(buffer, 0, bufferSize);
	    	 
		   while(bytesRead > 0)
		   {
			 dos.write(buffer, 0, bytesRead);
			 bytesRead  = this.imageUpload.read(buffer, 0, bufferSize);
			 System.out.println("While bytesRead"+ bytesRead);
		    }
	    	 }
	    	 finally
	    	 {
		  this.imageUpload.close();
	    	 }
	    }	
	
	}
	
			
}
