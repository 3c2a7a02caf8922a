/*
 * Builds and posts one encrypted, compressed report. upload needs a token from TokenManager, a
 * non-blank key and a configured report URL, and returns false as soon as any is missing. It
 * builds a JSON header holding the RSA-encrypted AES key and an AES-encrypted body of time zone,
 * time, network and app key. It gzips header and payload separately, packs them into one byte
 * frame and hands the frame to HttpReporter as a single file.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportUploader {

  private final TokenManager identity;

  private final Context context;

  /**
   * The sender argument is not kept.
   */
  public ReportUploader(final StatSender sender, final Context context) {
    this.identity = TokenManager.getInstance(context);
    this.context = context;
  }

  public final boolean upload(final String key, final String js) {
    final String token = this.identity.getToken();
    if ((token == null || token.trim().length() == 0)
      || (key == null || key.trim().length() == 0)) {
      return false;
    }

    final String autoReportUrl = EventConfig.getReportUrl();
    if (autoReportUrl == null || autoReportUrl.trim().length()==0) {
    	return false;
    }
    final List<Pair<String, byte[]>> files = new ArrayList<Pair<String, byte[]>>();
    final JSONObject header = new JSONObject();

    try {
      final String encryptedAESKey = CryptoUtil.encryptRsa(EventConfig.getAesKeyBase64(), key);
      // The key goes into the header only when it differs from the configured RSA key.
      if (!key.equals(EventConfig.getRsaKey())) {
        header.put("a", key);
      }
      header.put("b", encryptedAESKey);

      final JSONObject body = new JSONObject();
      final Calendar cal = Calendar.getInstance();

      // Raw offsets ignore daylight saving, so any zone whose standard offset is +8 hours sends no
      // zone ID, whatever its name.
      if (cal.getTimeZone().getRawOffset() != StatUtils.GMT8Zone.getRawOffset()) {
        // 时区不是东8区时，客户端设备所处的时区的ID也应当上传
        body.put("c", cal.getTimeZone().getID());
      }

      // Whole seconds; for example, 1500000000123 ms becomes 1500000000.
      body.put("d", StatUtils.toSeconds(cal.getTimeInMillis()));

      // wifi 或移动网络的附加信息
      final String networkType = StatUtils.getNetworkName(this.context);
      if (StatUtils.isNotEmpty(networkType)) {

    	  body.put("f", networkType);
    	
      }

      body.put("g", EventConfig.getAppKey());
      header.put("c", CryptoUtil.encryptAes(body.toString(), EventConfig.getAesKey()));
    } catch (final JSONException ignore) {
    	return false;
    }
    try {
      final byte[] gzippedHeader = StatUtils.gzipCompress(header.toString());
      final byte[] gzippedBody = StatUtils.gzipCompress(js);
      // Frame layout is a 4-byte big-endian header length, then the gzipped header, then the
      // gzipped payload. For a 300-byte header the prefix is 00 00 01 2C and the payload starts at
      // offset 304.
      final byte[] temp = new byte[gzippedHeader.length + gzippedBody.length + 4];
      final int headerLen = gzippedHeader.length;
      final byte[] headerLenBytes = new byte[4];
      headerLenBytes[3] = (byte) (headerLen & 0xff);
      headerLenBytes[2] = (byte) ((headerLen >> 8) & 0xff);
      headerLenBytes[1] = (byte) ((headerLen >> 16) & 0xff);
      headerLenBytes[0] = (byte) ((headerLen >> 24) & 0xff);
      System.arraycopy(headerLenBytes, 0, temp, 0, 4);
      System.arraycopy(gzippedHeader, 0, temp, 4, gzippedHeader.length);
      System.arraycopy(gzippedBody, 0, temp, 4 + gzippedHeader.length, gzippedBody.length);
      files.add(new Pair<String, byte[]>("data", temp));
    } catch (final Exception ignore) {
      return false;
    }

    HttpReporter reporter = new HttpReporter(this.context, autoReportUrl, "examplestat", "stat.EventReporter");
    reporter.addHeader("token", CryptoUtil.encryptAes(token, EventConfig.getAesKey()));
    // Null pairs with exactly one file make HttpReporter send the frame as the raw request body
    // rather than as multipart.
    return reporter.executeRequest(null, files);
  }
}
