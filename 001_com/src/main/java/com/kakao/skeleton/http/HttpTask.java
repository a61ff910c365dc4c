/*
 * Runs one HTTP GET or POST built from the headers, parameters and file parts a caller adds, then
 * reports the outcome to the caller's Handler through numbered messages. Callers configure the
 * task with the add and set methods, then call get() or post(). These fix the method, rewrite the
 * URL and hand the task to HttpTaskQueue, whose worker later calls run(). run() builds the
 * request, checks the status and the echoed request key, and passes successful responses to
 * handleResponse. handleResponse stores cookies and turns the body into a file, a JSON result, a
 * bitmap or a string. A resumable download can be stopped by messaging the TerminateHandler passed
 * out in the start message, which clears the shared downloading flag.
 */
package com.kakao.skeleton.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.kakao.skeleton.StringTable;
import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.http2.HostCallback;
import com.kakao.skeleton.http2.ResponseListener;
import com.kakao.skeleton.http2.ValueProvider;
import com.kakao.skeleton.json.ResultFile;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.application.GlobalApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public final class HttpTask implements Runnable {
	/**
	 * Host configuration read once in the static block; it supplies the response listener, the
	 * charset name and the optional value provider consulted in run().
	 */
	private static final HostCallback hostCallback;
	/**
	 * Called with every 200 or 206 response before its request key is checked, unless
	 * disableInterceptor() was called.
	 */
	private static final ResponseListener responseInterceptor;
	/**
	 * Charset used for query encoding, for form and multipart text parts, and for reading string
	 * and JSON bodies.
	 */
	private static final String charsetName;
	protected String url;
	protected String host;

	private HttpMethod method;

	private Map<String, String> headers = new HashMap<String, String>(0);
	private List<NameValuePair> params = new ArrayList<NameValuePair>(0);
	/**
	 * Created lazily by addFilePart; a non-null map switches POST to a multipart body.
	 */
	private Map<String, FileBody> fileParts;

	/**
	 * Response header names whose values are copied into the success message's bundle under
	 * HTTP_HEADER-<name>.
	 */
	private List<String> headersToCopy = new ArrayList<String>(0);

	/**
	 * When set, the response body is written here instead of being parsed, and handleResponse then
	 * sends a null result.
	 */
	private File targetFile;

	private ApiHttpClient httpClient;

	/**
	 * Random UUID sent as a parameter; a response header of the same name must echo it, or the
	 * response is rejected.
	 */
	private String requestKey;

	protected Handler handler;

	private boolean encodeUrl = false;

	private boolean resumeDownload = false;
	/**
	 * Bytes already on disk; sent as the Range start and used to decide whether the file is
	 * appended to.
	 */
	private long resumeOffset;

	/**
	 * Set only by setResumeFile and cleared by TerminateHandler; the resume loop checks it before
	 * each read and stops once it is false.
	 */
	boolean downloading = false;

	public Handler terminateHandler;

	private long elapsedMillis;

	/**
	 * Per-file upload limit in bytes, 9437184 (9 MiB) by default; a larger file part aborts the
	 * POST before it is sent.
	 */
	private long maxFileSize = 9437184L;

    private boolean interceptorDisabled;

	private boolean streamJson;

	static {
		// Runs once when the class loads, so BaseGlobalApplication must already be initialised
		// when HttpTask is first used.
		hostCallback = BaseGlobalApplication.getInstance().getConfig();
		responseInterceptor = hostCallback.getResponseListener();
		charsetName = hostCallback.getName();
	}

	public HttpTask(String url, Handler handler) {
		this(url, handler, null);
	}

	public HttpTask(String url, Handler handler, Map<String, String> headers) {
		// Bound to the application's main looper, so termination messages are handled on the main
		// thread whichever thread created the task.
		this.terminateHandler = new TerminateHandler(this, GlobalApplication.getApplicationInstance().getMainLooper());

		URL urlInfo = null;
		// A malformed URL is only logged; host then stays null and is passed as null to
		// ApiHttpClient.createClient.
		try {
			urlInfo = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		if (urlInfo != null) {
			host = urlInfo.getHost();
		}

		this.url = url;
		this.handler = handler;
		requestKey = UUID.randomUUID().toString();

		addHeaders(headers);
	}

    /**
     * streamJson makes JSON responses be read into a ResultFile instead of a JSONObject.
     */
    public HttpTask(String url, Handler handler, Map<String, String> headers, boolean streamJson) {
        this(url, handler, headers);
        this.streamJson = streamJson;
    }

	/**
	 * 추가된 파라미터를 인코딩하여 쿼리스트링으로 url에 붙인다.
	 *
	 * @param url
	 * @return
	 */
	private String appendQuery(String url) throws UnsupportedEncodingException {
		// Builds name=value pairs with each value encoded in charsetName; for params a=1 and b="x
		// y" this yields a=1&b=x+y.
		StringBuilder builder = new StringBuilder("");
		NameValuePair param;

		for (int i = 0; i < params.size(); i++) {
			param = params.get(i);
			if (param.getValue() != null) {
				if (i > 0) {
					builder.append("&");
				}
				//append query
				builder.append(param.getName()).append("=").append(
						URLEncoder.encode(param.getValue(), charsetName));
			}
		}
		String queryString = builder.toString();
		// With no parameters the URL is returned unchanged.
		if (StringUtils.isBlank(queryString)) {
			return url;
		}

		String connector = null;

		try {
			URI uri = new URI(url);
			if (uri.getQuery() == null || uri.getQuery().equals("")) {
				connector = "?";
			} else {
				connector = "&";
			}
			queryString = connector + queryString;
		} catch (Exception e) {
			Logger.error(e);
			queryString = null;
		}

		Logger.info("<set params> %s", queryString);

		return url + queryString;
	}

    public void disableInterceptor() {
        this.interceptorDisabled = true;
    }

	/**
	 * 응답으로 받을 파일의 형식이 파일인 경우에 설정한다.
	 * 결과값이 text, json 이 아닌 파일인 경우가 대상
	 * 가장 일반적으로 파일을 다운받을때 사용
	 *
	 * @param file
	 */
	public void setTargetFile(File file) {
		targetFile = file;
	}

	/**
	 * 이어받기가 가능한 리소스 요청인 경우에 설정한다.
	 *
	 * @param file
	 * @param resumeOffset
	 */
	public void setResumeFile(File file, long resumeOffset) {
		// Also arms the downloading flag, so the resume loop in handleResponse keeps writing
		// chunks until TerminateHandler clears it.
		this.targetFile = file;
		this.resumeOffset = resumeOffset;
		this.resumeDownload = true;
		this.downloading = true;
	}

	/**
	 * POST 에서 파일을 보내기 위해서 사용한다.
	 *
	 * @param name
	 * @param part
	 */
	public void addFilePart(String name, FileBody part) {
		if (fileParts == null) {
			fileParts = new HashMap<String, FileBody>();
		}
		fileParts.put(name, part);
	}

	/**
	 * 파라미터 추가
	 *
	 * @param name
	 * @param value
	 */
	public void addParam(String name, Object value) {
		// A null value is stored as an empty string, so the pair is still sent, for example as
		// name= in a query.
		if (value != null) {
			params.add(new BasicNameValuePair(name, String.valueOf(value)));
		} else {
			params.add(new BasicNameValuePair(name, ""));
		}
	}

	/**
	 * 헤더 추가
	 *
	 * @param name
	 * @param value
	 */
	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * long 배열의 각 값을 같은 이름의 파라미터로 추가.
	 *
	 * @param name
	 * @param longs
	 */
	public void addLongParams(String name, long[] longs) {
		for (long l : longs) {
			params.add(new BasicNameValuePair(name, String.valueOf(l)));
		}
	}

	/**
	 * 배열의 각 값을 같은 이름의 파라미터로 추가.
	 *
	 * @param name
	 * @param arr
	 */
	public void addArrayParams(String name, Object[] arr) {
		for (Object o : arr) {
			params.add(new BasicNameValuePair(name, String.valueOf(o)));
		}
	}

	/**
	 * 한번에 다수개의 파라미터를 추가
	 *
	 * @param params
	 */
	public void addParamMap(Map<String, ?> params) {
		for (Object key : params.keySet()) {
			final Object value = (Object) params.get(key);
			// Arrays expand to repeated pairs with the same name; every other value, including
			// null, goes through addParam.
			if (value instanceof Object[]) {
				addArrayParams(String.valueOf(key), (Object[]) value);
			} else {
				addParam(String.valueOf(key), value);
			}
		}
	}

	/**
	 * Names a response header whose value is copied into the result message's bundle.
	 */
	public void addHeaderToCopy(String name) {
		headersToCopy.add(name);
	}

	/**
	 * 한번에 여러개의 헤더를 추가
	 *
	 * @param headers
	 */
	public void addHeaders(Map<String, String> headers) {
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				addHeader(header.getKey(), header.getValue());
			}
		}
	}

	/**
	 * 요청 url 인코딩 여부 설정
	 *
	 * @param encodeUrl
	 */
	public void setEncodeUrl(boolean encodeUrl) {
		this.encodeUrl = encodeUrl;
	}

	/**
	 * HTTP 캐시를 사용하지 않기 위해서 사용한다.
	 */
	public void disableCache() {
		addHeader("Cache-Control", "no-cache");
	}

	/**
	 * 업로드 가능한 파일의 최대 크기를 늘린다.
	 */
	public void setMaxFileSize() {
		// Raises the per-file upload limit to 22020096 bytes (21 MiB).
		this.maxFileSize = (long) Math.max(9437184L, 22020096L);
	}

	/**
	 * 요청 method : get (http)
	 */
	public void get() {
		enqueue(HttpMethod.Get);
	}

	/**
	 * 요청 method : post (multipart)
	 */
	public void post() {
		enqueue(HttpMethod.Post);
	}

	private void enqueue(HttpMethod method) {
		this.method = method;
		if(encodeUrl) {
			// The HTTPS rewrite here is optional, but forceHttps below is applied on every call,
			// together with the current headers.
			url = HttpsUrlRewriter.upgradeToHttps(url);
		}

		url = ApiHttpClient.forceHttps(url, this.headers);

		// The queue later runs this task and must be told when it ends; run() calls onTaskFinished
		// on every path.
		HttpTaskQueue.getInstance().enqueue(this);
	}

	// handler 메시지: 0 시작, 1 오류, 2 완료, 3 진행
	@Override
	public void run() {
		if (handler != null) {
			Message sMsg = null;
			// Only resumable downloads expose terminateHandler to the caller, as the obj of the
			// start message.
			if(resumeDownload) {
				sMsg = Message.obtain(handler, 0, terminateHandler);
			}else {
				sMsg = Message.obtain(handler, 0);
			}

			handler.sendMessage(sMsg);

			// When the host provides a ready value, it is delivered as the completion message and
			// no request is made; this check only runs when a handler exists.
			ValueProvider provider = hostCallback.getValueProvider();
			if(provider != null && provider.isAvailable()) {
				sMsg = Message.obtain(handler, 2, provider.getValue());
				handler.sendMessage(sMsg);
				HttpTaskQueue.getInstance().onTaskFinished();
				return;
			}
		}
		StatusLine statusLine = null;

		// The request key travels as a parameter, so a GET carries it in the query and a POST in
		// the body.
		addParam(StringTable.requestKeyHeader, requestKey);

		httpClient = ApiHttpClient.createClient(headers, host, null);
		try {
			Logger.info("<request %s> %s", method, url);
			HttpUriRequest request = null;

			switch (method) {
			case Get:
				request = new HttpGet(appendQuery(url));
				if(resumeDownload && targetFile != null) {
					// Range bytes=N- asks for the rest of the resource from offset N; with an
					// offset of 0 no Range header is sent and the whole resource is requested.
					if(resumeOffset > 0) {
						((HttpRequestBase) request).addHeader("Range", "bytes=" + resumeOffset + "-");
					}
				}
				break;
			case Post:
				request = new HttpPost(url);
				if (fileParts != null) {    // 파일이 있는경우 multipart post
					MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
					Iterator<Map.Entry<String, FileBody>> iter = fileParts.entrySet().iterator();

					Map.Entry<String, FileBody> filePart;
					StringBuilder paramsDebugger = new StringBuilder("<params(file)> ");

					while (iter.hasNext()) {
						filePart = iter.next();
						FileBody contentBody = filePart.getValue();

						// 업로드 결과를 받을 handler를 설정한다.
						if (contentBody instanceof UploadTask) {
							((UploadTask) contentBody).setResultHandler(handler);
						}

						// file size limit
						if (contentBody.getFile().length() > maxFileSize) {
							throw new UploadSizeExceededException();
						}

						paramsDebugger.append(filePart.getKey()).append("=>").append(contentBody.getFile().getAbsolutePath()).append("(").append(contentBody.getFile().length()).append("bytes)").append(", ");

						multipartEntity.addPart(filePart.getKey(), contentBody);
					}
					// Ordinary parameters go into the multipart body as text/plain parts, after
					// the files.
					for (NameValuePair p : params) {
						paramsDebugger.append(p.getName()).append("=>").append(p.getValue()).append(", ");
						multipartEntity.addPart(p.getName(), new StringBody(p.getValue(), "text/plain", Charset.forName(charsetName)));
					}

					((HttpPost) request).setEntity(multipartEntity);
					Logger.info(paramsDebugger.toString(), new Object[0]);
				}else {
					if(Logger.isEnabled()) {
                        StringBuilder paramsDebugger = new StringBuilder("<params> ");

                        for (NameValuePair p : params) {
                            paramsDebugger.append(p.getName()).append("=>").append(p.getValue()).append(", ");
                        }
                        if(!params.isEmpty()) {
                            Logger.info(paramsDebugger.toString(), new Object[0]);
                        }
					}

					((HttpPost) request).setEntity(new UrlEncodedFormEntity(params, charsetName));
				}
				break;
			default:
				break;
			}

			HttpResponse response = null;

			// Elapsed time is computed in the finally block, so it is logged even when execute
			// throws.
			long started = System.currentTimeMillis();

			try {
				response = httpClient.execute(request);
			} catch(UploadInterruptedException e) {
				Logger.info(e.getMessage());
				return;
			} finally {
				elapsedMillis = System.currentTimeMillis() - started;
				Logger.info("HTTPResponse received in [%ssec] %s", (elapsedMillis / 1000.0f), url);
			}

			statusLine = response.getStatusLine();
			// Only 200 and 206 count as success; any other status becomes an IOException handled
			// below, with statusLine already set so that the status code goes into the error
			// bundle.
			if (statusLine.getStatusCode() == 200
					|| statusLine.getStatusCode() == 206) {
                if(!interceptorDisabled && responseInterceptor != null) {
                    responseInterceptor.onResponse(response);
                }

                // A missing header is accepted; only a header that is present with a different
                // value rejects the response, and this happens before the body is read.
                Header header = response.getFirstHeader(StringTable.requestKeyHeader);
                if (header != null) {
                    String respRequestKey = header.getValue();
                    if (respRequestKey != null && !respRequestKey.equals(requestKey)) {
                        String msg = String.format("Mismatched request key %s with %s", requestKey, respRequestKey);
                        Logger.error(msg);
                        throw new InvalidResponseHeaderException(msg);
                    }
                }
                handleResponse(response);
            } else {
                throw new IOException(String.format("Http status(%s) is not %s", statusLine.getStatusCode(), 200));
            }
		}catch(Exception e) {
			// Unknown-host failures are logged at info level rather than as errors.
			if (e instanceof UnknownHostException) {
				Logger.info(String.format("%s %s", e ,url));
				Logger.info(e);
			} else {
				Logger.error(String.format("%s %s", e ,url));
				Logger.error(e);
			}

			// Without a handler, the failure is only logged.
			if (handler == null) {
				return;
			}

			// The error message's obj is the exception; httpStatus and requestUrl are added only
			// when a status line was received.
			Message eMsg = Message.obtain(handler, 1, e);
			if(statusLine != null) {
				// http 결과가 200이 아니면 응답이 null 이 아니기 때문에
				// 여기로 진입할 수 있음. set status code
				Bundle bundle = eMsg.getData();
				if (bundle == null) {
					bundle = new Bundle();
				}
				bundle.putInt("httpStatus", statusLine.getStatusCode());

				// request url 정보 추가
				bundle.putString("requestUrl", url);
				eMsg.setData(bundle);
			}
			handler.sendMessage(eMsg);
		} finally {
			// Runs after success, after failure and after the interrupted-upload return, releasing
			// the queue slot and the client's connections.
			HttpTaskQueue.getInstance().onTaskFinished();
			if (httpClient != null) {
				try {
					httpClient.getConnectionManager().shutdown();
				} catch (Exception ignored) {
				}
			}
		}
	}

	private void handleResponse(HttpResponse response) throws Exception {
		InputStream resultStream;
		HttpEntity entity = response.getEntity();
		BufferedOutputStream bos = null;
		// CookieSyncManager is created before cookies are written; an IllegalStateException from
		// CookieManager triggers one more createInstance and a single retry.
		CookieSyncManager.createInstance(BaseGlobalApplication.getInstance());
		Header[] cookies = response.getHeaders("Set-Cookie");

		if (cookies != null) {
			for (Header cookie : cookies) {
				try {
					// Each Set-Cookie header is stored in the WebView cookie store against the
					// request URL.
					CookieManager.getInstance().setCookie(url, cookie.getValue());
				} catch (IllegalStateException e) {
					CookieSyncManager.createInstance(BaseGlobalApplication.getInstance());
					try {
						CookieManager.getInstance().setCookie(url, cookie.getValue());
					} catch (Exception e2) {
						Logger.info(e2);
					}
				} catch (Exception e) {
					Logger.info(e);
				}
			}
		}

		Object result = null;

		// A target file takes precedence over any content type; otherwise JSON, image and text
		// types are parsed, and anything else goes to writeToFile. A response without an entity
		// yields a null result.
		if (entity != null) {
			final Header contentHeader = response.getFirstHeader("Content-Type");
			if(targetFile != null) {
				if(resumeDownload) {
					// 이어받기
					entity = response.getEntity();

					resultStream = entity.getContent();
					Logger.info("<response octetStreamContinuous result> %s", resultStream);
					if (targetFile != null) {
						// A 200 instead of a 206 means the server ignored Range and sent the whole
						// body, so the offset resets to 0 and the file is overwritten rather than
						// appended to.
						if (response.getStatusLine().getStatusCode() != 206) {
							resumeOffset = 0;
						}
						// When the reported length is zero, nothing is read and one
						// progress message with resumeOffset for both values is sent.
						if(entity.getContentLength() != 0) {
							bos = new BufferedOutputStream(new FileOutputStream(targetFile, resumeOffset > 0));

							byte[] buffer = new byte[8192];

							try {
								// total is the final file size: with resumeOffset 1000 and
								// Content-Length 4000 it is 5000, and transferred starts at 1000.
								// An unknown length (-1) makes total -1, and the loop runs until
								// read returns -1.
								long total = entity.getContentLength() < 0 ? -1 : entity.getContentLength() + resumeOffset;
								long transferred = resumeOffset;
								int len = 0;

								while (total < 0 || total > transferred) {
									if(downloading) {
										len = resultStream.read(buffer);
										if (len < 0 && total < 0) {
											break;
										}
										bos.write(buffer, 0, len);

										transferred += len;

										// Progress carries total and transferred; when the length
										// is unknown, both are the bytes received so far.
										Message pMsg = Message.obtain(handler, 3, new TransferProgress(total < 0 ? transferred : total, transferred));
										handler.sendMessage(pMsg);
									}else {
										// Termination sends one last progress message with the
										// current counts; the partial file is closed, not deleted.
										Message pMsg = Message.obtain(handler, 3, new TransferProgress(total < 0 ? transferred : total, transferred));
										handler.sendMessage(pMsg);
										break;
									}

								}
							} finally {
								resultStream.close();
								bos.close();
							}
						}else {
							Message pMsg = Message.obtain(handler, 3, new TransferProgress(resumeOffset, resumeOffset));
							handler.sendMessage(pMsg);
						}
					}
				}else {
					// A target file without resume is rewritten from the start.
					writeToFile(response);
				}
			} else if (contentHeader != null && contentHeader.getValue().toLowerCase().startsWith("application/json")) {
                // With streamJson set, HttpEntityReader.readResponseData reads the body into a
                // ResultFile, which is delivered without status inspection.
                if(streamJson) {
                    result = readJsonStream(response);
                } else {
                    result = new JSONObject(readString(response));

                    boolean isFailed = false;
                    String status = "";
                    // A status value other than "0" only switches logging to warn; the JSONObject
                    // is still delivered as a success, and a missing key counts as success too.
                    if (((JSONObject) result).has(StringTable.statusKey)) {
                        String statusCode = ((JSONObject) result).getString(StringTable.statusKey);
                        status = String.format("(status:%s)", statusCode);
                        if (!"0".equals(statusCode)) {
                            isFailed = true;
                        }
                    }

                    if (isFailed) {
                        Logger.warn("<response json> %s%s %s", url, status, ((JSONObject) result).toString());
                    } else {
                        Logger.info("<response json> %s%s %s", url, status, ((JSONObject) result).toString());
                    }

                }
			} else if (contentHeader != null && contentHeader.getValue().toLowerCase().startsWith("image/")) {
				// Images arrive as a Bitmap, or as null if BitmapFactory cannot decode the body.
				result = decodeBitmap(response);
			} else if (contentHeader != null && contentHeader.getValue().toLowerCase().startsWith("text/")) {
				result = readString(response);
			} else {	//예외처리
				// Other content types go to writeToFile while targetFile is null on this branch,
				// so the body is read but not stored.
				writeToFile(response);
			}
		}

		// The body has already been consumed at this point, so a missing handler only skips the
		// notification.
		if (handler == null) {
			return;
		}

		Message eMsg = Message.obtain(handler, 2, result);
		Bundle bundle = eMsg.getData();
		if(bundle == null) {
			bundle = new Bundle();
		}

		// request url 정보 추가
		bundle.putString("requestUrl", url);

		// Only headers named by addHeaderToCopy and present in the response are copied; for
		// example, ETag goes to HTTP_HEADER-ETag.
		for(String headerName : headersToCopy) {
			Header header = response.getFirstHeader(headerName);
			if(header != null) {
				String item = header.getValue();
				bundle.putString("HTTP_HEADER-" + headerName, item);
				Logger.debug("HTTP_HEADER-%s : %s", headerName, item);
			}
		}
		eMsg.setData(bundle);

		handler.sendMessage(eMsg);
	}

	private void writeToFile(HttpResponse response) throws Exception {
		InputStream resultStream;
		OutputStream bos = null;
		BufferedHttpEntity bufferedHttpEntity = null;
		// The body is wrapped in a BufferedHttpEntity before copying; without a target file
		// nothing is written.
		bufferedHttpEntity = new BufferedHttpEntity(response.getEntity());
		resultStream = bufferedHttpEntity.getContent();
		Logger.info("<response octetStream result> %s", resultStream);
		if (targetFile != null) {
			bos = new FileOutputStream(targetFile);
			try {
				IOUtils.copy(resultStream, bos);
			} finally {
				bos.close();
			}
		}
	}

	private String readString(HttpResponse response) throws Exception {
		String result = null;
		try {
			result = HttpEntityReader.readString(response.getEntity(), charsetName);
		} finally {
			try {
				// After reading, the client's GzipEntity stream, if any, is closed; failures here
				// are ignored so they cannot replace the result or the read exception.
				HttpEntity httpEntity = httpClient.getEntity();
				if (httpEntity != null) {
					if (httpEntity instanceof GzipEntity) {
						((GzipEntity) httpEntity).getGzipStream().close();
					}
				}
			} catch (Exception e) {

			}
		}

		Logger.info("<response string result> %s", result);
		return result;
	}

    private ResultFile readJsonStream(HttpResponse response) throws Exception {
        ResultFile result = null;
        try {
            result = HttpEntityReader.readResponseData(response.getEntity(), charsetName);
        } finally {
            try {
                // Same gzip cleanup as readString, for the ResultFile form used when streamJson is
                // set.
                HttpEntity httpEntity = httpClient.getEntity();
                if (httpEntity != null) {
                    if (httpEntity instanceof GzipEntity) {
                        ((GzipEntity) httpEntity).getGzipStream().close();
                    }
                }
            } catch (Exception e) {

            }
        }

        Logger.info("<response jsonStreamToken result> %s", result);
        return result;
    }

	private static Bitmap decodeBitmap(HttpResponse response) throws IOException {
		Bitmap bmp = null;
		InputStream resultStream;
		BufferedHttpEntity bufferedHttpEntity = null;

		bufferedHttpEntity = new BufferedHttpEntity(response.getEntity());
		resultStream = bufferedHttpEntity.getContent();

		try {
			bmp = BitmapFactory.decodeStream(resultStream);
		} finally {
			try {
				resultStream.close();
			} catch (Exception e) {}
		}
		if (bmp != null) {
			// The density from DisplayUtil.getReferenceDpi() decides how the bitmap is scaled when
			// drawn.
			bmp.setDensity(DisplayUtil.getReferenceDpi());

			Logger.info("<response bitmap> %s", bmp.toString());
		}
		return bmp;
	}
}
