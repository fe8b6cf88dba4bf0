/*
 * Fetches a URL's body as text, either through HttpConnection or by writing a raw HTTP/1.0 GET to
 * a socket whose address comes from an application property; UiStyles.connectionMode, read at
 * construction, picks which. The constructor starts a LoadTask thread on this instance, and the
 * package-level fetchHttpOn and fetchSocketOn expose the private fetch methods. Static helpers
 * check reachability, load an image synchronously, and start ImageLoader or CountedImageLoader
 * threads. rethrowUnchecked lets checked exceptions escape methods that do not declare them.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Image;

public final class ResourceFetcher {
   String url= "", result= "";
   int mode= 0;
   public static int requestCount= 0;
   Callback listener= null;
   private boolean async= false;
   
   public ResourceFetcher(String  url,  Callback listener,  boolean async) {
      this.url= url;
      // Mode 0 selects fetchHttp; any other value selects fetchSocket.
      this.mode= UiStyles.connectionMode;
      this.listener= listener;
      // the fetch always runs on a background thread, whatever was asked for
      this.async= true;
      try {
         if(!this.async) {
            if(this.mode==0)
               result= fetchHttp(this.url);
            else 
               result= fetchSocket(this.url);
         } else {
            // The thread starts before the constructor returns and holds a reference to this
            // instance.
            new Thread(new LoadTask(this)).start();
         }
      } catch(Exception ex) {
         ex.printStackTrace();
         result= "Exception thrown "+ex.getMessage();
         listener.onError(new Exception("Internet access permission deined"));
      }
   }   
              
   /**
    * Returns true for 200, 302 or 301; any exception while opening or querying gives false. Only a
    * failure while closing escapes, thrown unchecked.
    */
   public static boolean isUrlReachable(String  url) throws IOException {
      HttpConnection connection= null;
      boolean status= false;
      try {
         connection= (HttpConnection)Connector.open(url);
         int code= connection.getResponseCode();
         status= ((code==HttpConnection.HTTP_OK)||(code==HttpConnection.HTTP_MOVED_TEMP)||(code==HttpConnection.HTTP_MOVED_PERM));
      } catch(Exception ex) {
      } finally {
         if(connection != null) {
            try {
               connection.close();
            } catch(IOException ex) {
               throw rethrowUnchecked(ex);
            }
         }
      }
      return status;
   }
   
   private String fetchHttp(String  url) throws IOException {
      HttpConnection connection = null;
      DataInputStream input = null;
      ByteArrayOutputStream mem= null;
      byte[] data = null;
      try {
         // Joins three system properties, e.g. "MIDP-2.0", "CLDC-1.1" and platform P into
         // "MIDP-2.0 CLDC-1.1 1:P".
         String userAgent = System.getProperty("microedition.profiles");
         userAgent = userAgent + " ";
         userAgent = userAgent + System.getProperty("microedition.configuration");
         userAgent = userAgent + " " + "1" + ":";
         userAgent = userAgent + System.getProperty("microedition.platform");

         connection = (HttpConnection)Connector.open(url);
         connection.setRequestMethod(HttpConnection.GET);
         connection.setRequestProperty("User-Agent", userAgent);
         
         int responseCode = connection.getResponseCode();
         // Any status other than 200 becomes an IOException, which the catch below reports to
         // listener.onError.
         if(responseCode != HttpConnection.HTTP_OK) {
            throw new IOException("HTTP response code: "+responseCode);
         }

         int length = (int)connection.getLength();
         input = connection.openDataInputStream();

         // getLength returns -1 when the server gives no length, so the body is read byte by byte
         // to end of stream; otherwise exactly length bytes are read.
         if(length == -1) {
            mem = new ByteArrayOutputStream();
            int b;
            while((b=input.read()) != -1) {
               mem.write(b);
            }
            data = mem.toByteArray();
            mem.close();
            mem = null;
         } else {
            data = new byte[length];
            input.readFully(data);
         }
         
      } catch (ClassCastException e) {
         throw new IllegalArgumentException("Not an HTTP URL");
      } catch (Exception ex) {
         ex.printStackTrace();
         listener.onError(ex);
      } finally {
         if (input != null) {
            input.close();
            input = null;
         }
         if(mem != null) {
            mem.close();
            mem = null;
         }
         if (connection != null) {
            connection.close();
            connection = null;
         }
      }
      return new String(data);
   }
   
   private static String fetchSocket(String  url) throws IOException {
      SocketConnection connection= null;
      InputStream input = null;
      StringBuffer buffer= new StringBuffer();
      /** Splitting the URL into host and path **/
      int startIndex= url.indexOf(":");
      int endIndex= url.indexOf("/", startIndex+3);
      String host= url.substring(startIndex+3, endIndex);
      String path= url.substring(endIndex);
      // the socket address to connect to comes from the application properties
      String authority= Predict2Win.instance.getAppProperty(UiStyles.proxyProperty);
      try {
         // HTTP/1.0 makes the server close the connection after replying, which ends the read loop
         // below.
         String message = "GET " + path + " HTTP/1.0\r\nHost: " + host +"\r\n\r\n";
         
         connection= (SocketConnection)Connector.open(authority, Connector.READ_WRITE);
         // DELAY 0 turns off Nagle buffering and KEEPALIVE 0 turns keep-alive off.
         connection.setSocketOption(SocketConnection.DELAY, 0);
         connection.setSocketOption(SocketConnection.KEEPALIVE, 0);
         
         OutputStream out= connection.openOutputStream();
         input = connection.openInputStream();
         
         out.write(message.getBytes());
         out.flush();
         
         int b;
         // Each byte becomes one char, so multi-byte characters are not decoded; the returned text
         // also keeps the status line and headers.
         while((b= input.read())!=-1)
            buffer.append((char)b);
         
      } catch(ClassCastException ex) {
         throw new IllegalArgumentException("Not an HTTP URL");
      } 
      finally {
         if(input != null) {
            input.close();
            input = null;
         }
         if(connection != null) {
            connection.close();
            connection = null;
         }
      }
      return buffer.toString();
   }
   
   static String fetchHttpOn(ResourceFetcher fetcher, String  url) throws IOException {
      return fetcher.fetchHttp(url);
   }

   /**
    * The fetcher argument is unused because fetchSocket is static.
    */
   static String fetchSocketOn(ResourceFetcher fetcher, String  url) throws IOException {
      return fetchSocket(url);
   }

   /**
    * Reads the whole body the same way as fetchHttp and decodes it with Image.createImage. Errors
    * while reading or decoding are swallowed and give null; errors opening the connection are
    * rethrown unchecked.
    */
   public static Image loadImage(String  url) {
      try {
         Image image = null;
         ByteArrayOutputStream mem= null;
         ContentConnection connection = (ContentConnection)Connector.open(url);
         DataInputStream input = connection.openDataInputStream();
         try {
            int length = (int)connection.getLength();
            byte[] data = null;
            if(length == -1) {
               mem = new ByteArrayOutputStream();
               int b;
               while((b=input.read()) != -1) {
                  mem.write(b);
               }
               data = mem.toByteArray();
               mem.close();
               mem = null;
            } else {
               data = new byte[length];
               input.readFully(data);
            }
            image = Image.createImage(data, 0, data.length);
         } catch (Exception e) {
         } finally {
            if (input != null) {
               input.close();
               input = null;
            }
            if (connection != null) {
               connection.close();
               connection = null;
            }
            if(mem != null) {
               mem.close();
               mem = null;
            }
         }
         return image;
      } catch (Throwable ex) {
         throw rethrowUnchecked(ex);
      }
   }
   
   /**
    * Each call starts a new thread; this overload tags the request with an int id.
    */
   public static void fetchInBackground(String  url, Callback listener, int requestId) {
      new Thread(new CountedImageLoader(url, listener, requestId)).start();
   }
   
   /**
    * This overload tags the request with a String key and uses ImageLoader instead.
    */
   public static void fetchInBackground(String  url, Callback listener, String  key) {
      new Thread(new ImageLoader(url, listener, key)).start();
   }

   // Passes a checked exception on to the caller without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast is erased at runtime, so the original throwable is thrown as is; the
      // RuntimeException return type only lets callers write throw in front of the call.
      throw (T) thrown;
   }
}
