/*
 * Sends an HTTP/1.0 GET over a raw socket and presents the response body as an InputStream. The
 * constructor sends the request and consumes the headers, recording status, length, type, server
 * and location, so reads start at the body. downloadData drains the remaining body into a byte
 * array; after that, the read methods serve from an in-memory copy instead of the socket.
 * getContent triggers that download on first use, and close shuts the socket streams, the socket
 * and any in-memory copy.
 */
package tm.io;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;

import netscape.security.PrivilegeManager;

import tm.std.Utils;

/**
 * Implements an <code>InputStream</code> for HTTP sources. Uses the
 * <code>Socket</code> object to implement the connection to the web server.
 * Sends HTTP/1.0 GET requests.
 * 
 */
public class HTTPInputStream extends InputStream {
  private static final String CL = "HTTPInputStream";

  public static final String userAgent = "tm.io.HTTPInputStream";

  private Socket socket;
  private InputStream is;
  /**
   * Set by downloadData; once it is non-null, the three read methods use it instead of is.
   */
  private InputStream is2 = null;
  private OutputStream os;
  private URL url;
  private String location = null;
  private String responseLine = null;
  /**
   * Three-digit status parsed from the status line; stays -1 until one is seen.
   */
  private int responseCode = -1;
  private String responseLocation = null;
  /**
   * Holds the status-line error; for 3xx codes it is stored without being thrown.
   */
  private ProtocolException exception = null;
  private String serverDescription = null;
  /**
   * Taken from the Content-Length header, else -1; downloadData overwrites it with the number of
   * bytes actually read.
   */
  private int contentLength = -1;
  private String contentType = "application/octet-stream";
  private byte[] content = null;

  public String getServerDescription() {
    return serverDescription;
  }

  public void close() throws IOException {
    is.close();
    os.close();
    socket.close();
    if (is2 != null) {
      is2.close();
    }
  }

  public byte[] getContent() throws IOException {
    // Downloads only on the first call; later calls return the same array.
    if (content == null) {
      downloadData();
    }
    return content;
  }

  public synchronized void reset() throws IOException {
    is.reset();
  }

  public String toString() {
    return "HTTPInputStream" + "[" + location + "," + contentType + ","
        + contentLength + "]";
  }

  /**
   * Leaves every field at its default and opens no connection.
   */
  HTTPInputStream() throws IOException, ProtocolException {
  }

  /**
   * Constructs an <code>HTTPInputStream</code> that contacts url.
   * 
   * @param url
   *          Points to the object the stream is connected to.
   * @exception IOException
   *              I/O exception.
   * @exception ProtocolException
   *              A protocol exception.
   */
  public HTTPInputStream(URL url) throws IOException, ProtocolException {
    this.url = url;
    String protocol = url.getProtocol();
    if (protocol.compareTo("http") != 0) {
      throw new IllegalArgumentException("" + protocol + " not supported.");
    }
    int port = url.getPort();
    // URL reports -1 when no port is written, so the HTTP default 80 is used. location becomes
    // e.g. 'example.com:80/index.html' and is used only by toString.
    if (port == -1) {
      port = 80;
    }
    String host = url.getHost();
    String file = url.getFile();
    location = host + ":" + port + file;

    if (Utils.inNetscape()) {
      PrivilegeManager.enablePrivilege("UniversalConnect");
    }

    // --------------
    // Send request
    socket = new Socket(host, port);
    os = socket.getOutputStream();
    is = new BufferedInputStream(socket.getInputStream());
    // HTTP/1.0 request with the full URL in the request line, lines ending in CRLF and no Host
    // header.
    String request = "" + "GET " + url.toString() + " HTTP/1.0\r\n"
        + "User-Agent: " + userAgent + "\r\n" + "\r\n";
    os.write(request.getBytes());

    // A sliding window of the last four bytes read spots the blank line that ends the header; s
    // accumulates the current line. Reading stops after CRLFCRLF, LFCRLFCR, two LFs or two CRs in
    // a row.
    int[] i = new int[4];
    String s = "";
    // --------------
    // Read response (headers)
    do {
      i[0] = i[1];
      i[1] = i[2];
      i[2] = i[3];
      i[3] = is.read();
      if (i[3] == -1) // closed before the blank line
        throw new ProtocolException("incomplete response header: " + url);

      s = "" + s + (char) i[3];
      // A line is parsed at each CR or LF. With CRLF endings, the LF alone then forms a
      // one-character line that matches no header and is discarded.
      if (i[3] == '\n' || i[3] == '\r') {
        String sl = s.toLowerCase();
        if (sl.startsWith("http")) {
          responseLine = s.trim();
          int k = responseLine.indexOf(' ');
          // The code is the three characters after the first space: 'HTTP/1.0 200 OK' gives k = 8
          // and substring(9, 12) = '200'.
          responseCode = Integer.parseInt(responseLine.substring(k + 1, k + 4));
          // Redirects are recorded but reading continues, so the Location header can still be
          // captured. Any other status line without '200' throws at once.
          if (responseCode >= 300 && responseCode < 400) {
            exception = new ProtocolException("" + Utils.cleanWhitespaces(s)
                + ": " + url);
          } else if (sl.indexOf("200") == -1) {
            exception = new ProtocolException("" + Utils.cleanWhitespaces(s)
                + ": " + url);
            throw exception;
          }
        } else if (sl.startsWith("content-length:")) {
          int k = sl.indexOf(':');
          contentLength = Integer.valueOf(sl.substring(k + 1).trim());
        } else if (sl.startsWith("content-type:")) {
          int k = sl.indexOf(':');
          contentType = sl.substring(k + 1).trim();
        } else if (sl.startsWith("server:")) {
          int k = s.indexOf(':');
          serverDescription = s.substring(k + 1).trim();
        } else if (sl.startsWith("location:")
            || sl.startsWith("content-location:")) {
          int k = s.indexOf(':');
          responseLocation = s.substring(k + 1).trim();
        }
        s = "";
      }
    } while (!(i[0] == '\r' && i[1] == '\n' && i[2] == '\r' && i[3] == '\n'
        || i[0] == '\n' && i[1] == '\r' && i[2] == '\n' && i[3] == '\r'
        || i[2] == '\n' && i[3] == '\n' || i[2] == '\r' && i[3] == '\r'));
    // ...until an empty line
    is.mark(0);
  }

  /**
   * Returns first line in response.
   */
  public String getResponseLine() {
    return responseLine;
  }

  /**
   * Returns the response code.
   */
  public int getResponseCode() {
    return responseCode;
  }

  public int read() throws IOException {
    if (is2 != null) {
      return is2.read();
    }
    return is.read();
  }

  public int read(byte[] b) throws IOException {
    if (is2 != null) {
      return is2.read(b);
    }
    return is.read(b);
  }

  public int available() throws IOException {
    return is.available();
  }

  public int read(byte[] b, int off, int len) throws IOException {
    if (is2 != null) {
      return is2.read(b, off, len);
    }
    return is.read(b, off, len);
  }

  public synchronized void mark(int readLimit) {
    is.mark(readLimit);
  }

  public void downloadData() throws IOException {
    // Reads whatever remains on is in 1024-byte chunks until read returns 0 or -1, copying into a
    // larger array each time. A 2500-byte body yields chunks of 1024, 1024 and 452 and arrays of
    // 1024, 2048 and 2500 bytes. Bytes already taken through read are not included.
    byte[] response = new byte[0];
    int bufSize = 1024;
    byte[] buf = new byte[bufSize];
    int reallyRead = 0;
    int totalRead = 0;
    do {
      reallyRead = is.read(buf);
      if (reallyRead > 0) {
        byte[] oldResp = response;
        response = new byte[totalRead + reallyRead];
        System.arraycopy(oldResp, 0, response, 0, totalRead);
        System.arraycopy(buf, 0, response, totalRead, reallyRead);
        totalRead += reallyRead;
      }
    } while (reallyRead > 0);
    content = response;
    is2 = new ByteArrayInputStream(response);
    contentLength = totalRead;
  }

  public boolean markSupported() {
    return is.markSupported();
  }

  public String getContentType() {
    return contentType;
  }

  public long skip(long n) throws IOException {
    return is.skip(n);
  }

  public int getContentLength() {
    return contentLength;
  }

  public URL getUrl() {
    return url;
  }

  /**
   * Returns the Location or Content-Location header value, not the host:port path kept in
   * location.
   */
  public String getLocation() {
    return responseLocation;
  }

}
