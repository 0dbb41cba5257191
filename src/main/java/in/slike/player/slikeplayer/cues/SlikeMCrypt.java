/*
 * Wraps one AES/CBC/PKCS5Padding cipher whose key and IV are set through setKey, and each call
 * re-initialises the shared cipher before use. The repository uses getTexty, which Base64-decodes
 * and then decrypts. Also holds hex conversion helpers, a hex-based encrypt/decrypt pair, and a
 * private XOR-with-offset pair.
 */
package in.slike.player.slikeplayer.cues;

import android.util.Base64;

import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.medialoader.utils.Util;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SlikeMCrypt {

	private String iv = "slike123server13";
	private String sk = "PLACEHOLDER_KEY_";
	private String RX = "M57ZY0LAT891W4";
	private String skd = "";

	/**
	 * Built in setKey and reused by every encrypt and decrypt call.
	 */
	private IvParameterSpec ivspec;
	private SecretKeySpec keyspec;
	private Cipher cipher;
	/**
	 * The last key accepted by setKey(String), so the same key given again is skipped.
	 */
	private String strStoredKey = null;

	/**
	 * Passes the key straight to the two-argument setKey with the current IV field, so no getSK
	 * derivation happens here. Its byte length must be a valid AES length (16, 24 or 32), or
	 * cipher.init fails later.
	 */
	public SlikeMCrypt(String storedKey) {
		setKey(iv, storedKey);		
	}

	public SlikeMCrypt(String iv, String sk)
	{
		setKey(iv, sk);
	}

	/**
	 * Lowercase, two digits per byte: {0x0A, 0xFF} becomes "0aff".
	 */
	public static String bytesToHex(byte[] data) {
		if (data == null) {
			return null;
		} else {
			int len = data.length;
			String str = "";
			for (int i = 0; i < len; i++) {
				if ((data[i] & 0xFF) < 16) {
					str = str + "0"
							+ java.lang.Integer.toHexString(data[i] & 0xFF);
				} else {
					str = str + java.lang.Integer.toHexString(data[i] & 0xFF);
				}
			}
			return str;
		}
	}

	/**
	 * Result is cached in skd. Every RX character is removed from sk and ch counts the removals.
	 * The MD5 of the rest is reordered (odd-index characters, then even-index ones), adjacent
	 * pairs are swapped, its own MD5 is appended, the whole is rotated left by ch, and the first
	 * 16 characters are kept.
	 */
	private String getSK(){

		if(!skd.isEmpty())
			return skd;
		String skt = sk;
		for(String i:RX.split("")){
			skt = skt.replaceAll(i,"");
		}

		int ch = sk.length()-skt.length();

		char[] ch_md5 = (Util.getMD5(skt)).toCharArray();

		StringBuilder od = new StringBuilder();
		StringBuilder ev = new StringBuilder();
		// Example: "abcd" gives od "bd" and ev "ac", which join as "bdac".
		for(int i=0; i<ch_md5.length; i++){
			if(i%2 == 1) od.append(ch_md5[i]);
			else ev.append(ch_md5[i]);
		}
		ch_md5 = (od.toString()+ev.toString()).toCharArray();
		// Swapping each pair turns "bdac" into "dbca".
		for(int i=0; i<ch_md5.length; i++){
			if((i+1 >= ch_md5.length) || (i%2 != 0)) continue;
			char temp = ch_md5[i];
			ch_md5[i] = ch_md5[i+1];
			ch_md5[i+1] = temp;
		}
		od.delete(0, od.length());
		skt = od.append(ch_md5,0,ch_md5.length).toString();
		skt = skt + Util.getMD5(skt);

		// Example: ch 2 turns "abcdef" into "cdefab". If ch is not below the length, nothing is
		// rotated.
		if(ch<skt.length())
			skt = skt.substring(ch,skt.length())+skt.substring(0,ch);

		// A result shorter than 16 characters leaves skd empty.
		if (skt.length() >= 16)
			skd = skt.substring(0, 16);

		return skd;

	}
	/**
	 * A trailing odd character is dropped, and a non-hex pair throws NumberFormatException.
	 */
	public static byte[] hexToBytes(String str) {
		if (str == null) {
			return null;
		} else if (str.length() < 2) {
			return null;
		} else {
			int len = str.length() / 2;
			byte[] buffer = new byte[len];
			for (int i = 0; i < len; i++) {
				buffer[i] = (byte) Integer.parseInt(
						str.substring(i * 2, i * 2 + 2), 16);
			}
			return buffer;
		}
	}

	/**
	 * Always appends 1 to 16 spaces, so a 16-character input gets 16 more, and the PKCS5 padding
	 * is added on top of that.
	 */
	private static String padString(String source) {
		char paddingChar = 32;
		int size = 16;
		int x = source.length() % size;
		int padLength = size - x;

		StringBuilder sb = new StringBuilder(source);
		sb.ensureCapacity(padLength + source.length());

		for (int i = 0; i < padLength; i++) {
			sb.append(paddingChar);
		}
		source = sb.toString();
		return source;
	}

	/**
	 * Expects the ciphertext as a hex string.
	 */
	public byte[] decrypt(String code) throws Exception {
		if (code == null || code.length() == 0) {
			throw new Exception("Empty string");
		}

		try {
			cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
			byte[] decrypted = cipher.doFinal(hexToBytes(code));
				return decrypted;
		} catch (Exception e) {
			throw new Exception("[decrypt] " + e.getMessage());
		}
	}

	public byte[] encrypt(String text) throws Exception {
		if (text == null || text.length() == 0) {
			throw new Exception("Empty string");
		}

		byte[] encrypted = null;

		try {
			cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

			encrypted = cipher.doFinal(padString(text).getBytes());
		} catch (Exception e) {
			throw new Exception("[encrypt] " + e.getMessage());
		}

		return encrypted;
	}

	/**
	 * Returns null on any failure, such as bad Base64 or a wrong key or padding.
	 */
	public byte[] getOpenSSlDecrypt(String text)
	{
		try
		{
			byte[] data = Base64.decode(text.getBytes(), Base64.DEFAULT);

			cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

			data = cipher.doFinal(data);
			return data;

		}catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Only Base64-decodes to UTF-8, with no decryption.
	 */
	public String getTextx(String text)
	{
		try {
			return (new String(Base64.decode(text.getBytes(), Base64.DEFAULT), "UTF-8"));
		}catch (UnsupportedEncodingException ex)
		{

		}
		return "";

	}

	/**
	 * A null from getOpenSSlDecrypt makes the String constructor throw, which is caught and turned
	 * into "". Bytes are read in the platform's default charset.
	 */
	public String getTexty(String text)
	{
		try {

			return (new String(getOpenSSlDecrypt(text)));
		}catch (Exception ex) {
			return "";
		}


	}

	/**
	 * A null argument keeps the current field. If getInstance fails, the cipher field keeps its
	 * earlier value.
	 */
	public void setKey(String iv, String sk)
	{
		if(iv!=null)
		this.iv = iv;

		if(sk!=null)
		this.sk = sk;

		ivspec = new IvParameterSpec(this.iv.getBytes());


		keyspec = new SecretKeySpec(this.sk.getBytes(), "AES");

		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		} catch (NoSuchAlgorithmException e) {
			if(ConfigLoader.showLogs)
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			if(ConfigLoader.showLogs)
			e.printStackTrace();
		}
	}

	/**
	 * The key index wraps at length minus one, so the key needs at least two characters and its
	 * last character is never used.
	 */
	private String decrypt(int[] code,String key){
		StringBuilder out = new StringBuilder();
		for(int i=0;i<code.length;i++){
			out.append((char)((int)(code[i] - 48) ^ key.charAt(i % (key.length() - 1))));
		}
		return out.toString();
	}

	/**
	 * Inverse of the decrypt above: the XOR is done first, then 48 is added.
	 */
	private int[] encrypt(String src,String key){
		int[] out = new int[src.length()];
		for(int i=0; i < src.length(); i++) {
			out[i] = ((int) (src.charAt(i)) ^ key.charAt(i % (key.length() - 1))) + 48;
		}
		return out;
	}

	/**
	 * Null, empty or repeated keys (compared case-insensitively) are ignored. Otherwise the key
	 * spec is rebuilt from getSK, and the IV is left unchanged.
	 */
	public void setKey(String storedKey)
	{
		if(storedKey==null)
			return;
		if(storedKey.isEmpty())
			return;
		if(strStoredKey!=null)
		{
			if(strStoredKey.equalsIgnoreCase(storedKey))
				return;
		}
		strStoredKey = storedKey;

		try {
			sk = storedKey;
			getSK();
			keyspec = new SecretKeySpec(getSK().getBytes(), "AES");
		}catch (Exception ex)
		{
			if(ConfigLoader.showLogs) ex.printStackTrace();
		}
	}
}
