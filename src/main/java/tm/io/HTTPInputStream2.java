/*
 * Opens an HTTP resource and reads it through a wrapped HTTPInputStream, following one redirect
 * while it is being built. The constructor opens the URL. If the status code is 300 to 399, it
 * opens a second stream on the string returned by getLocation() and keeps that stream instead.
 * Reads, mark and reset, skipping, header queries and closing each go straight to the kept stream,
 * so callers see the target's response rather than the redirect.
 */
package tm.io;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.URL;

public class HTTPInputStream2 extends HTTPInputStream
{
  private static final String CL = "HTTPInputStream2";
  /**
   * The stream every forwarded call reaches: the redirect target when the first answer was 3xx,
   * otherwise the first stream.
   */
  private HTTPInputStream is;



  // METHODS FRWDED FROM OR INFLUENCED BY HTTPINPUTSTREAM

  public String          getServerDescription()                             {  return is.getServerDescription();                }
  public void            close()                           throws IOException {             is.close();                          }
  public synchronized void  reset()                        throws IOException {             is.reset();                          }
  public String toString()
  {
    return new StringBuffer()
                  .append(CL)
                  .append("[").append(is.toString()).append("]")
                  .toString();
  }


  public HTTPInputStream2(URL url)
                              throws IOException, ProtocolException
  {
    is = new HTTPInputStream(url);
    // Half-open range [300, 400): 301 or 302 switch streams, while 299 and 400 keep the first one.
    // Only one hop is followed, so a 3xx answer from the target stays as the response.
    if ((is.getResponseCode() >= 300) && (is.getResponseCode() < 400))
    {
      // A location string that cannot be parsed makes new URL throw MalformedURLException, which
      // leaves the constructor as an IOException.
      URL url2 = new URL(is.getLocation());
      is = new HTTPInputStream(url2);
    }
  }

  public String           getResponseLine  ()                               {  return is.getResponseLine();                      }
  public int              getResponseCode  ()                               {  return is.getResponseCode();                      }
  public int              read             ()             throws IOException {  return is.read();                               }
  public int              read             (byte[] b)     throws IOException {  return is.read(b);                              }
  public int              read             (byte[] b, int off, int len) throws IOException {  return is.read(b, off, len);      }
  public int              available        ()             throws IOException {  return is.available();                          }
  public synchronized void  mark           (int readlimit)                   {             is.mark(readlimit);                  }
  public  void              downloadData   ()             throws IOException {             is.downloadData();                   }
  public boolean          markSupported    ()                               {  return is.markSupported();                        }
  public String           getContentType   ()                               {  return is.getContentType();                       }
  public long             skip             (long n)       throws IOException {  return is.skip(n);                              }
  public int              getContentLength ()                               {   return is.getContentLength();                    }
  public URL              getUrl           ()                               {   return is.getUrl();                              }
  public String           getLocation      ()                               {   return is.getLocation();                         }
}
