/*
 * Client for a keystore daemon reached over a local socket in the reserved namespace. Each of get,
 * put, remove and contains sends one request code with UTF-8 key bytes, plus value bytes for put,
 * and reports its outcome through the shared status field. sendRequest writes the code byte, then
 * a two-byte big-endian length and the bytes for each argument, and half-closes its output. It
 * then reads one status byte and, if that byte is 1, reads length-prefixed results until end of
 * stream. Status is overwritten by every request, so getStatus reflects only the latest call.
 */
package com.valvario.mobile.xxv0.framework.security.keystore;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class KeyStore {

  public enum State { UNLOCKED, LOCKED, UNINITIALIZED };

  private static final LocalSocketAddress socketAddress =
      new LocalSocketAddress("keystore", LocalSocketAddress.Namespace.RESERVED);

  // 1 means the last request succeeded
  private int status = 1;

  protected KeyStore() {
  }

  public static KeyStore getInstance() {
    return new KeyStore();
  }

  public byte[] get(String key) {
    // request code 103: get
    ArrayList<byte[]> values = sendRequest(103, toUtf8Bytes(key));
    // A successful request that returns no results gives null, the same as a failed one.
    if (values == null || values.isEmpty()) {
      return null;
    }

    return values.get(0);
  }

  public boolean put(String key, byte[] value) {
    // request code 105: insert
    sendRequest(105, toUtf8Bytes(key), value);
    return status == 1;
  }

  public boolean remove(String key) {
    // request code 100: delete
    sendRequest(100, toUtf8Bytes(key));
    return status == 1;
  }

  public boolean contains(String key) {
    // request code 101: exist
    sendRequest(101, toUtf8Bytes(key));
    return status == 1;
  }

  public int getStatus() {
    return status;
  }

  private ArrayList<byte[]> sendRequest(int code, byte[]... values) {
    // Starts at 5 so that every early return leaves a failure code; only a complete read sets 1.
    status = 5;

    for (byte[] value : values) {
      // Lengths travel in two bytes, so a null value or one over 65535 bytes is rejected before
      // any connection is made.
      if (value == null || value.length > 0xffff) { // Encoding constraint of protocol.
        return null;
      }
    }

    LocalSocket socket = new LocalSocket();

    try {
      socket.connect(socketAddress);

      OutputStream out = socket.getOutputStream();
      out.write(code);
      for (byte[] value : values) {
        // Example: a length of 300 is sent as the byte 1 followed by the byte 44.
        out.write(value.length >> 8);
        out.write(value.length);
        out.write(value);
      }
      out.flush();
      socket.shutdownOutput();

      InputStream in = socket.getInputStream();
      // End of stream (-1) is mapped to 5, so callers never see a negative status.
      if ((status = in.read()) != 1) {
        if (status == -1) {
          status = 5;
        }
        return null;
      }

      ArrayList<byte[]> results = new ArrayList<byte[]>();
      while (true) {
        int length = in.read();
        if (length == -1) {
          break;
        }
        // If the second length byte is missing, read returns -1 and OR-ing with -1 always yields
        // -1, which the next check catches.
        length = (length << 8) | in.read();
        if (length == -1) {
          return null;
        }
        byte[] bytes = new byte[length];
        int offset = 0;
        while (offset < bytes.length) {
          int n = in.read(bytes, offset, bytes.length - offset);
          if (n == -1) {
            return null;
          }
          offset += n;
        }
        results.add(bytes);
      }
      status = 1;
      return results;
    } catch (IOException e) {
      return null;
    } finally {
      try {
        socket.close();
      } catch (IOException e) {
      }
    }
  }

  private static byte[] toUtf8Bytes(String string) {
    try {
      return string.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }
}
