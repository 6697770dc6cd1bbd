/*
 * Sends bytes to a URL as an HTTP/1.0 PUT and keeps the reply for later reading. The constructor
 * checks the scheme and opens both the socket and an in-memory buffer; the write methods only fill
 * that buffer. close() sends the headers with the buffered length and then the buffer. It reads
 * the status and headers, reads a body of the announced length, and closes the connection. A bad
 * status or a header cut short is thrown from close() only after the sockets are shut, and any
 * body read can be fetched through getResponse().
 */
package tm.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;

import netscape.security.PrivilegeManager;

import tm.std.Utils;

public class HTTPOutputStream extends OutputStream
{
  private static final String CL = "HTTPOutputStream";
  public static final String userAgent = "tm.io.HTTPOutputStream";

  private Socket        socket;
  private InputStream   is;
  private OutputStream  os;

  private URL        url;
  private String     host;
  private int        port;
  private String     file;
  /**
   * Holds every byte written before close(); its size becomes the Content-Length.
   */
  private ByteArrayOutputStream bos;
  private String     location      = null;
  private String     contentType   = "application/octet-stream";

  private int        responseContentLength = -1;
  private String     responseContentType   = "application/octet-stream";
  private byte[]     responseContent       = null;

  /**
   * Protocol error found while reading the reply, kept so that close() can still shut the socket
   * before throwing it.
   */
  private IOException exception = null;


  // CONSUMES STREAM
  public void close()
                            throws IOException
  {
    // Order matters: the head needs the final buffer size, and the reply can only be read after
    // the whole body has been sent.
    writeRequestHead();
    writeRequestBody();
    readResponseHead();
    readResponseBody();
    is.close();
    os.close();
    socket.close();
    if (exception != null) throw exception;
  }
  public String toString()
  {
    return new StringBuffer()
                  .append(CL)
                  .append("[")
                  .append(location)
                  .append(",")
                  .append(contentType)
                  .append(",")
                  .append(bos.size())
                  .append("]")
                  .toString();
  }




  public HTTPOutputStream(URL _url)
                              throws IOException, ProtocolException
  {
    url      = _url;
    String _protocol = url.getProtocol();
    // Any scheme other than http, such as https, is refused before a socket is opened.
    if (_protocol.compareTo("http") != 0)
    {
      throw new IllegalArgumentException(_protocol+" not supported.");
    }
    port = url.getPort();
    if (port == -1)
    {
      port = 80; // SET PORT TO DEFAULT
    }
    host = url.getHost();
    file = url.getFile();
    // Summary shown by toString, e.g. host h, no port and file /a gives h:80/a.
    location = new StringBuffer()
                              .append(host)
                              .append(":")
                              .append(port)
                              .append(file)
                              .toString();
    if (Utils.inNetscape())
    {
      PrivilegeManager.enablePrivilege("UniversalConnect");
    }
    socket = new Socket(host, port);
    os = socket.getOutputStream();
    is = socket.getInputStream();
    bos = new ByteArrayOutputStream();
  }

  public HTTPOutputStream(URL _url, String _contentType)
                              throws IOException, ProtocolException
  {
    this(_url);
    contentType = _contentType;
  }


  private void writeRequestHead()
                              throws IOException
  {
    int size = bos.size();
    // The request line carries the whole URL, not just the path; Content-Length is the buffer
    // size, e.g. 5 after writing five bytes.
    byte[] ba = (   "PUT " + url.toString()          + " HTTP/1.0\r\n"
                  + "User-Agent: "   + userAgent     + "\r\n"
                  + "Content-Type: " + contentType   + "\r\n"
                  + "Content-Length: " + size        + "\r\n"
                  + "\r\n"
                ).getBytes();
    os.write(ba);
  }

  public InputStream getResponse()
  {
    // Hands out the reply body only once: the field is cleared, so a second call returns null, as
    // does a reply with no body.
    if (responseContent == null)  return null;
    byte[] rc = responseContent;
    responseContent = null;
    return new ByteArrayInputStream(rc);
  }

  // WRITE METHODS CALL WRITE OF INTERNAL BUFFERED BYTEARRAY OUTPUT STREAM
  // WHICH IMMED RETURNS, SO THIS RETURNS RIGHT AWAY (NON-BLOCKING)

  public void write(int b)
                              throws IOException
  {
    bos.write(b);
  }

  private void readResponseHead()
                              throws IOException
  {
    // Keeps the last four bytes read, oldest first. The loop ends when they close the header with
    // CR LF CR LF or LF CR LF CR, or when they end in LF LF or CR CR.
    int[] response = new int[4];
    String line = "";
    do
    {
      response[0] = response[1];
      response[1] = response[2];
      response[2] = response[3];
      response[3] = is.read();
      if (response[3] == -1)
      {
        // closed before the blank line: recorded like a bad status
        exception = new ProtocolException("Error: incomplete response header");
        return;
      }
      line = line + (char) (response[3]);
      if ((response[3] == 10) || (response[3] == 13))
      {
        line = line.toLowerCase();
        if (line.startsWith("http"))
        {
          // The status line is checked by substring, so any line containing none of "200", "201"
          // and "204" records a ProtocolException.
          if ((line.indexOf("200") == -1) && (line.indexOf("201") == -1) && (line.indexOf("204") == -1))
          {
            exception = new ProtocolException("Error: "+line);
          }
        }
        else if (line.startsWith("content-length:"))
        {
          // Names were lowercased, so any capitalisation matches. The value after the first ':'
          // (code 58) is trimmed, e.g. content-length: 42 followed by a CR gives 42.
          responseContentLength = Integer.valueOf(line.substring(line.indexOf(58) + 1).trim()).intValue();
        }
        else if (line.startsWith("content-type:"))
        {
          responseContentType = line.substring(line.indexOf(58) + 1).trim();
        }
        line = "";
      }
    }
    // STOP AT THE BLANK LINE ENDING THE HEADER
    while (    (   (response[0] != 13) || (response[1] != 10) || (response[2] != 13) || (response[3] != 10))
            && (   (response[0] != 10) || (response[1] != 13) || (response[2] != 10) || (response[3] != 13))
            && (   (response[2] != 10) || (response[3] != 10))
            && (   (response[2] != 13) || (response[3] != 13))
          );
  }

  public void write(byte[] b)
                              throws IOException
  {
    bos.write(b);
  }

  public void write(byte[] b, int off, int len)
                              throws IOException
  {
    bos.write(b, off, len);
  }

  private void writeRequestBody()
                              throws IOException
  {
    bos.writeTo(os);
  }

  private void readResponseBody()
                              throws IOException
  {
    // No Content-Length header, or a zero one, means no body is read and getResponse() returns
    // null.
    if (responseContentLength <= 0)  return;
    ByteArrayOutputStream content = new ByteArrayOutputStream();
    byte[] chunk = new byte[4096];
    int remaining = responseContentLength;
    while (remaining > 0)
    {
      // Never asks for more than is left, so at most responseContentLength bytes are consumed;
      // e.g. 5000 takes one read of up to 4096, then one of up to 904.
      int n = is.read(chunk, 0, Math.min(chunk.length, remaining));
      if (n < 0)  break;
      content.write(chunk, 0, n);
      remaining -= n;
    }
    responseContent = content.toByteArray();
  }
}
