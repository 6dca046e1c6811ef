package com.selbero.azimov.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.common.HtmlContent;
import com.selbero.azimov.common.ServerConfig;
import com.selbero.azimov.util.EventBus;
import com.selbero.azimov.fragments.tracking.ExternalLinkEvent;
import com.selbero.azimov.fragments.tracking.HtmlContentEvent;
import com.selbero.azimov.fragments.tracking.WebPageEvent;
import com.selbero.azimov.model.ContentItem;
import com.selbero.azimov.permissions.PermissionRequester;
import com.selbero.azimov.services.SessionManager;
import com.selbero.azimov.services.SyncService;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.support.TintResolver;
import com.selbero.azimov.util.ImagePicker;
import com.selbero.azimov.util.LinkResolver;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.util.ViewUtils;
import com.selbero.azimov.util.messages.MessageBuilder;
import com.selbero.azimov.view.AzimovWebView;

import core.app.config.AppConfig;
import core.app.config.UrlConfig;
import core.app.framework.locator.ServiceLocator;

import com.squareup.otto.Subscribe;

import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class WebViewFragment extends ContentFragment {
	protected AzimovWebView webView;
	private ProgressBar progressBar;
	private VideoView videoView;
	private ProgressDialog pdDialog;

	private boolean landscapeRequested;
	private String landscapeRequestedKey = "LANDSCAPE_REQUESTED_KEY";

	private String urlKey = "URL_KEY";

	protected String currentUrl;

	// Scroll position restored when a page has finished loading
	private int savedScrollY = 0;

	// File upload
	private ValueCallback<Uri[]> filePathCallback;
	private ValueCallback<Uri> singleFilePathCallback;

	// File upload permissions
	private PermissionRequester cameraPermission = new PermissionRequester(Manifest.permission.CAMERA);
	private PermissionRequester storagePermission = new PermissionRequester(Manifest.permission.WRITE_EXTERNAL_STORAGE);

	// Camera photo capture
	private Uri cameraPhotoUri;
	private String cameraPhotoPath;

	protected class WebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Zero means no position was saved. The value is captured when the fragment pauses its
			// view (onStop) and applied once, only after the page is laid out.
			if (savedScrollY != 0)
				view.scrollTo(0, savedScrollY);
			savedScrollY = 0;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Is it a link to send an e-mail?
			if (url.startsWith("mailto:")) {
				
				// Check that we have a host activity
				Activity hostActivity = getActivity();

				// Return
				if (hostActivity == null) {
					// Returning false lets the WebView load the URL itself when there is no
					// activity to start an intent from.
					return false;
				}
				
				// Create a mailto link
				MailTo mailto = MailTo.parse(url);
				
				// Create an intent
				final Intent emailIntent = createEmailIntent(mailto.getTo(), mailto.getSubject(), mailto.getBody(),
						mailto.getCc());
				
				// Start the intent
				hostActivity.startActivity(emailIntent);
				
				// Reload the WebView
				view.reload();
				
				// We've handled this URL.
				return true;
			} else {
				Uri uri = Uri.parse(url);
				Activity hostActivity = getActivity();
				if ((hostActivity == null) || hostActivity.isFinishing()) {
					return false;
				}

				if (isVideoUrl(url)) {
					ViewUtils.UrlOpener opener = ViewUtils.UrlOpener.create(getActivity(), url);
					opener.asMedia();
					opener.setExternal(true);
					opener.open();
					return true;
				}

				// Check if this is a link to our app
				if (getString(R.string.app_url_scheme).equalsIgnoreCase(uri.getScheme())) {
					ViewUtils.UrlOpener.create(getActivity(), url).open();
					return true;
				}

				if (url.startsWith("tel:")) {
					ViewUtils.dial(getActivity(), getString(R.string.phone), uri);
					return true;
				} else if (url.startsWith("https://play.google.com/store/apps/details?id=")) {
					ViewUtils.UrlOpener opener = ViewUtils.UrlOpener.create(getActivity(), url);
					opener.setInApp(false);
					opener.open();
					return true;
				}

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				ResolveInfo info = hostActivity.getPackageManager().resolveActivity(intent,
						PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);

				// The link leaves the app only when the matching activity's filter declares an
				// authority for this URI. A handler that matches on scheme alone does not count,
				// so plain web links stay in this WebView.
				if ((info != null) && (info.filter != null) && (info.filter.hasDataAuthority(uri))) {
					hostActivity.startActivity(intent);
				} else {
					// This skips URLs that are already wrapped in the viewer, so a PDF link
					// clicked inside the viewer is not wrapped a second time.
					if (url.contains(".pdf") && !url.contains("drive.google.com/viewerng/viewer?")) {
						if (AppConfig.isPdfViewerEnabled()) {
							url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
						} else {
							ViewUtils.openExternally(url, getActivity());
							return true;
						}
					}
					view.loadUrl(ViewUtils.normalizeUrl(url));
				}
			}

			return true;

		}
	}

	protected boolean isVideoUrl(String url) {
		// Matching is case-sensitive and uses the raw string, so "clip.mp4?x=1" is not treated as
		// video.
		return url.endsWith(".m3u8") || url.startsWith("rtsp://") || url.endsWith(".mp4");
	}

	@Override
	protected void loadUrlFromArguments() {
		Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey("com.selbero.azimov.fragments.WebView_F.EXTRA_URL")
					&& !TextUtils.isEmpty(args.getString("com.selbero.azimov.fragments.WebView_F.EXTRA_URL"))) {
				pageUrl = ServerConfig.getBaseUrl() + "/Browser/"
						+ args.getString("com.selbero.azimov.fragments.WebView_F.EXTRA_URL");
			}
		}
	}

	/**
	 * Setup Web view
	 */
	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility" })
	protected void setupWebView(Bundle savedInstanceState) {

		loadUrlFromArguments();

		// get webview
		webView = getView().findViewById(R.id.webview);
		progressBar = getView().findViewById(R.id.webview_progress);

		// set additional user agent, if present
		String additionalUserAgent = AppConfig.getUserAgent();
		if (!TextUtils.isEmpty(additionalUserAgent)) {
			webView.getSettings().setUserAgentString(additionalUserAgent);
		}

		webView.setWebViewClient(new WebClient());
		webView.setWebChromeClient(new ChromeClient());

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(AppConfig.isWideViewPortEnabled());
		webView.requestFocus(View.FOCUS_DOWN);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(true);

		// This applies only when web caching is enabled. When offline, cached copies are served
		// even if stale, and the network is tried only on a cache miss.
		if (AppConfig.isWebCacheEnabled()) {
			if (NetworkUtils.isOnline()) {
				webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
		}

		webView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}

				// Returning false leaves scrolling and clicks to the WebView. The listener only
				// makes sure the view holds focus after a tap.
				return false;
			}
		});
		// Required for downloading files.
		webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
			Logger.log("WebView_F", "url: " + url + "\nmimetype: " + mimeType);
		});

		ContentItem item = getItem();
		boolean hasLockedContent = (item != null) && item.requiresLogin();

		// Locked content is not loaded until the user is logged in. onAttendeeLogin loads it once
		// the login event arrives.
		if (hasLockedContent && !SessionManager.getInstance().isLoggedIn()) {
			SessionManager.getInstance().login(getActivity(), null);
		} else {

			// restore the webView state
			WebBackForwardList history = webView.restoreState(savedInstanceState);
			// Only a fresh start loads content. A restored history already holds the page, and
			// loading again would replace it.
			if (history == null) {
				// Nothing to restore, load the content
				loadContent();
			}
		}
	}

	@Subscribe
	public void onAttendeeLogin(SessionManager.AttendeeLoginEvent event) {
		loadContent();
	}

	/**
	 * Load the content for the WebView
	 */
	protected void loadContent() {
		ContentItem item = getItem();
		if (item == null) {
			return;
		}

		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		// if to redirect, we perform this now
		if (item.isExternalLink()) {

			// listen for an update
			ServiceLocator.getInstance().get(SyncService.class).getUpdates()
					.subscribe(new ItemUpdateHandler(item), DataRefreshAction.INSTANCE);

			Context context = Controller.getAppContext();
			LinkResolver linkResolver = ServiceLocator.getInstance().getLinkResolver();

			// get the link
			String link = linkResolver.resolve(context, item.getUrl());

			// open the external link
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(link));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// If we have no intent filters, then open our url instead
			List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
			String url = item.getAlternateUrl();
			// The alternate URL is used only when no activity can handle the main link and an
			// alternate exists. Otherwise the original intent is fired; with no handler nothing opens.
			if ((infos.size() == 0) && !TextUtils.isEmpty(url)) {
				intent.setData(Uri.parse(linkResolver.resolve(context, url)));
			}

			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logger.log("WebView_F", e.getMessage());
			}

			// Finish
			ViewUtils.runOnMainThread(() -> {
				Activity innerActivity = getActivity();
				if (innerActivity != null) {
					innerActivity.finish();
				}
			});
			return;
		} else {

			// Get the activity and ensure that if is a main activity we remove the action bar and
			// padding
			if (item.isFullscreen() && (activity instanceof AppCompatActivity)) {
				ActionBar aBar = ((AppCompatActivity) activity).getSupportActionBar();
				if (aBar != null) {
					aBar.hide();
				}

				View padding = activity.findViewById(R.id.view_padding);
				if (padding != null) {
					padding.setVisibility(View.GONE);
				}
			}
		}

		// get if landscape is requested
		if (item.isLandscape()) {
			// The flag keeps the orientation from being requested again. It is saved and restored
			// across recreation by onSaveInstanceState and onViewCreated.
			if (!landscapeRequested) {
				// Get the activity and ensure we are in landscape
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				landscapeRequested = true;
			}
		}

		// Get the URL
		currentUrl = item.getUrl();

		String htmlFilePrefix = item.getHtmlFileName();

		if (!TextUtils.isEmpty(htmlFilePrefix)) {
			// If setup to load an HTML file for this item lets check assets for a matching html file
			try {
				String[] files = getResources().getAssets().list("html");
				if ((files != null) && Arrays.asList(files).contains(htmlFilePrefix + ".html")) {
					currentUrl = "file:///android_asset/html/" + htmlFilePrefix + ".html";
				}
			} catch (IOException e) {
				Logger.log("WebView_F", e.getMessage());
			}

		}

		// The URL falls back in order: the item URL or matching asset, then the default URL, then
		// the fallback URL.
		if (TextUtils.isEmpty(currentUrl)) {
			currentUrl = UrlConfig.getDefaultUrl();
		}

		if (TextUtils.isEmpty(currentUrl)) {
			currentUrl = UrlConfig.getFallbackUrl();
		}

		if (!TextUtils.isEmpty(currentUrl)) {

			// Convert the app protocol
			currentUrl = ServiceLocator.getInstance().getLinkResolver().resolve(getContext(), currentUrl);

			if (currentUrl.contains(".pdf") && AppConfig.isPdfViewerEnabled()) {
				currentUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(currentUrl);
			}

			// Check if twitter
			if (currentUrl.contains("twitter.com")) {
				String nextUrl = item.getUrl();

				// Modify twitter URLs so that we see the correct type of page
				// i.e. Convert http://twitter.com/<user> to
				// http://mobile.twitter.com/<user>
				if (nextUrl.contains("twitter.com")) {
					nextUrl = "http://mobile.twitter.com/" + nextUrl.substring(nextUrl.indexOf("twitter.com") + 11);

					// Convert http://mobile.twitter.com//#!/<user> to
					// http://mobile.twitter.com/<user>
					if (nextUrl.contains("//#!/")) {
						nextUrl = nextUrl.replace("//#!/", "/");
					}

					// Set a mobile user agent so that the page is loaded in a mobile context
					// rather than as desktop content.
					webView.getSettings().setUserAgentString(
							"Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
				}

				loadUrl(nextUrl, null);
			} else if (isVideoUrl(currentUrl)) {
				playVideo(Uri.parse(currentUrl));
			} else {
				webView.webOptions = item.getWebOptions();
				String postData = item.getPostData();
				loadUrl(currentUrl, postData);
			}
		} else if (!TextUtils.isEmpty(item.getHtmlData())) {

			// Get the content
			String data = item.getHtmlData();

			// render with the base as the file URI
			webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null);
		} else if (item.getHtmlContentId() > -1L) {

			// get the HTML content
			final HtmlContent htmlData = new HtmlContent(item.getHtmlContentId());

			// get the file
			final File htmlFile = htmlData.getFile();

			// go through the HTML and if it has /// within url we convert it to the app url scheme
			if (htmlFile.exists()) {
				webView.loadUrl(htmlFile.toURI().toString());
			} else {
				// store the HTML file
				TaskExecutor.getInstance().execute(() -> {
					try {
						String htmlContent = htmlData.readContent();

						if (htmlContent != null) {
							// now do the replacement
							String updatedHtmlContent = htmlContent.replaceAll("\"\\/\\/\\/", "\""
									+ getString(R.string.app_url_scheme) + ":///");
							try (BufferedSink output = Okio.buffer(Okio.sink(htmlFile))) {
								output.writeUtf8(updatedHtmlContent);
								output.flush();
								// The write runs on a background task, but loading must happen on
								// the fragment's thread. It is posted only after the content has
								// been written to the file without an IOException.
								ViewUtils.postToFragment(WebViewFragment.this, () -> {
									// now load the file
									webView.loadUrl(htmlFile.toURI().toString());
								});
							}
						}
					} catch (IOException e) {
						Logger.log("WebView_F", e.getMessage());
					}
				});

			}
		}
	}

	protected void startContentLoader() {
		ContentItem item = getCurrentItem();
		if (item != null) {
			// Precedence: an external link first, then an item with HTML content, then a plain web
			// page.
			EventBus.post(item.isExternalLink() ? new ExternalLinkEvent(item, new WeakReference<>(getActivity()))
					: (item.getHtmlContentId() > -1L) ? new HtmlContentEvent(item, new HtmlContent(
							item.getHtmlContentId()), new WeakReference<>(getActivity()))
							: new WebPageEvent(item, new WeakReference<>(getActivity())));
		}
	}

	public void loadUrl(String url, String postData) {
		String webUrl = ViewUtils.normalizeUrl(url);

		if ((postData != null) && (postData.length() != 0)) {
			// The form data is sent as it is, e.g. "a=1".
			webView.postUrl(webUrl, postData.getBytes());
		} else {
			webView.loadUrl(webUrl);
		}
	}

	@Override
	public void onPause() {
		View padding = getActivity().findViewById(R.id.view_padding);
		if (padding != null) {
			padding.setVisibility(View.VISIBLE);
		}

		try {
			// WebView's onPause and onResume are called reflectively. Any exception is swallowed
			// so the fragment's lifecycle carries on regardless.
			Method m = Class.forName("android.webkit.WebView").getMethod("onPause");
			m.invoke(webView);
		} catch (Exception e) {
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			Method m = Class.forName("android.webkit.WebView").getMethod("onResume");
			m.invoke(webView);
		} catch (Exception e) {
		}

		// A landscape item asks again for the landscape that onStop gave back.
		ContentItem item = getItem();
		if ((item != null) && item.isLandscape() && !landscapeRequested) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			landscapeRequested = true;
		}

		startContentLoader();
	}

	@Override
	public void onStop() {
		if (videoView != null) {
			videoView.stopPlayback();
			ViewUtils.restoreOrientation(getActivity());
			if (pdDialog != null) {
				pdDialog.dismiss();
			}
		}

		if (webView != null) {
			// This is read back in WebClient.onPageFinished to return to the same spot on the next
			// load.
			savedScrollY = webView.getScrollY();
		}

		// A recreation keeps landscape: the flag is saved with the state and not asked again.
		if (landscapeRequested && !getActivity().isChangingConfigurations()) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			landscapeRequested = false;
		}

		AppCompatActivity activity = (AppCompatActivity) getActivity();
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.show();
		}

		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Set whether we should be in landscape mode.
		outState.putBoolean(landscapeRequestedKey, landscapeRequested);

		// Set the current url
		outState.putString(urlKey, currentUrl);

		// save the webView
		webView.saveState(outState);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_webview, container, false);
	}

	@Override
	public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
		super.onViewCreated(fragmentView, savedInstanceState);

		videoView = fragmentView.findViewById(R.id.videoview);
		webView = fragmentView.findViewById(R.id.webview);
		progressBar = fragmentView.findViewById(R.id.webview_progress);

		// Opaque black shows behind the video view and around the page while it loads.
		fragmentView.setBackgroundColor(Color.BLACK);

		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(landscapeRequestedKey)) {
				landscapeRequested = savedInstanceState.getBoolean(landscapeRequestedKey);
			}

			if (savedInstanceState.containsKey(urlKey)) {
				currentUrl = savedInstanceState.getString(urlKey);
			}
		}
	}

	@Override
	public boolean supportsBackNavigation() {
		return true;
	}

	private class ChromeClient extends WebChromeClient {

		private int lastProgress;

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			if (hideProgress) {
				progressBar.setVisibility(View.GONE);
				return;
			}

			// update status
			if (newProgress != lastProgress) {
				// show progress bar
				if (lastProgress == 0 || lastProgress == 100) {
					progressBar.setVisibility(View.VISIBLE);
				}

				// remove progress bar
				if (newProgress < 100) {
					progressBar.setProgress(newProgress);
				} else {
					progressBar.setVisibility(View.GONE);
				}

				// store
				lastProgress = newProgress;
			}
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// An earlier chooser request that was never answered is completed with null before the
			// new callback replaces it. Returning true means this fragment now owns the callback
			// and must answer it.
			if (WebViewFragment.this.filePathCallback != null) {
				WebViewFragment.this.filePathCallback.onReceiveValue(null);
				WebViewFragment.this.filePathCallback = null;
			}
			WebViewFragment.this.filePathCallback = filePathCallback;

			showImageSourceDialog();
			return true;
		}
	}

	private void showImageSourceDialog() {
		String[] sources = { getString(R.string.camera), getString(R.string.gallery), getString(R.string.cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		builder.setTitle(R.string.post_photo);
		// Indices follow the sources array: 0 is camera, 1 is gallery, and anything else cancels.
		// Cancelling fires the cancel listener below, which answers any pending callback with
		// null.
		builder.setItems(sources, (dialog, which) -> {
			switch (which) {
				case 0:
					if (cameraPermission.hasPermission()) {
						launchCamera();
					} else {
						cameraPermission.request(R.string.error_message_camera_take_photo, WebViewFragment.this, 8);
					}
					break;
				case 1:
					if (storagePermission.hasPermission()) {
						ImagePicker.pickFromGallery(this, 1);
					} else {
						storagePermission.request(R.string.error_message_camera_storage, WebViewFragment.this, 7);
					}
					break;
				default:
					dialog.cancel();
					break;
			}
		});
		builder.setOnCancelListener((dialog) -> {
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
			if (singleFilePathCallback != null) {
				singleFilePathCallback.onReceiveValue(null);
				singleFilePathCallback = null;
			}
		});
		builder.show();
	}

	private void launchCamera() {
		// The "file:" path is kept as the result for captures that return no data URI.
		ImagePicker.CaptureResult result = ImagePicker.createCaptureIntent(requireContext(), getString(R.string.cache_webview));
		if (result.intent != null && result.file != null) {
			cameraPhotoUri = ViewUtils.getFileUri(Controller.getAppContext(), result.file);
			cameraPhotoPath = "file:" + result.file.getAbsolutePath();

			startActivityForResult(result.intent, 13242);
		} else {
			MessageBuilder.create().setMessage(result.errorMessage).show();
		}
	}

	/**
	 * Plays the video at the given uri in place of the WebView
	 * 
	 * @param uri the video to play
	 */
	protected void playVideo(Uri uri) {

		// Store the original rotation
		ViewUtils.saveOrientation(getActivity());

		// Hide the WebView and show the video view
		webView.setVisibility(View.GONE);
		videoView.setVisibility(View.VISIBLE);

		// Set the uri of the video to be played
		videoView.setVideoURI(uri);

		// Create a new media controller
		MediaController mediaController = new MediaController(getActivity());
		mediaController.setAnchorView(videoView);

		// Set the media controller to the video view
		videoView.setMediaController(mediaController);

		// Display dialog
		pdDialog = ProgressDialog.show(getActivity(), getString(R.string.loading),
				getString(R.string.initialise_video), true);

		videoView.setOnErrorListener((final MediaPlayer player, final int what, final int extra) -> {
			// Show the WebView and hide the video view
			webView.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.GONE);

			pdDialog.dismiss();
			ViewUtils.restoreOrientation(getActivity());
			// Returning false hands the error on to VideoView's default error handling.
			return false;

		});

		videoView.setOnPreparedListener((final MediaPlayer mp) -> {
			// Start the video play back when prepared
			pdDialog.dismiss();
			mp.start();
		});
	}

	/**
	 * Creates an Email intent
	 */
	protected Intent createEmailIntent(String email, String subject, String message, String emailToBeCCed) {
		// Create a new intent
		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		// set the address
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });

		// set the optional message
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);

		// Set the subject
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

		// Set the carbon copy e-mail
		emailIntent.putExtra(android.content.Intent.EXTRA_CC, emailToBeCCed);

		// set the type of intent
		emailIntent.setType("message/rfc822");

		// Return
		return emailIntent;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Codes 7 and 8 must match the codes passed to request() in showImageSourceDialog.
		switch (requestCode) {
			case 7:
				// write external storage
				if (storagePermission.isGranted(grantResults)) {
					ImagePicker.pickFromGallery(this, 1);
				} else {
					storagePermission.request(R.string.error_message_camera_storage, WebViewFragment.this, 7);
				}
				break;
			case 8:
				// camera
				if (cameraPermission.isGranted(grantResults)) {
					launchCamera();
				} else {
					cameraPermission.request(R.string.error_message_camera_take_photo, WebViewFragment.this, 8);
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 13242 is the camera request code from launchCamera and 1 is the gallery code. Both must
		// stay in step with the values passed when those screens are started.
		if (requestCode == 13242 || requestCode == 1) {
			if (data != null) {
				ViewUtils.handleCaptureResult(data, cameraPhotoUri);
			}

			if (filePathCallback != null) {
				Uri[] uris = null;

				if (resultCode == Activity.RESULT_OK) {
					if (data != null && data.getData() != null) {
						// A gallery pick returns a data URI. A camera capture usually returns
						// none, so the "file:" path stored in launchCamera is used instead. Any
						// result other than RESULT_OK delivers null, which reports no selection.
						uris = new Uri[] { Uri.parse(data.getDataString()) };
					} else if (cameraPhotoPath != null) {
						uris = new Uri[] { Uri.parse(cameraPhotoPath) };
					}
				}

				filePathCallback.onReceiveValue(uris);
				filePathCallback = null;
			} else if (singleFilePathCallback != null) {
				Uri uri = null;

				if (resultCode == Activity.RESULT_OK) {
					if (data != null && data.getData() != null) {
						uri = Uri.parse(data.getDataString());
					} else if (cameraPhotoPath != null) {
						uri = Uri.parse(cameraPhotoPath);
					}
				}

				singleFilePathCallback.onReceiveValue(uri);
				singleFilePathCallback = null;
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// add browser
		if (AppConfig.isOpenInBrowserEnabled() && !TextUtils.isEmpty(currentUrl)) {
			Drawable icon = androidx.core.content.ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_chrome);
			TintResolver.tint(getContext(), icon, R.color.actionbar_icon);
			// currentUrl is read at click time, so the browser opens the latest page URL, not the
			// one present when the menu was built.
			menu.add("View in Browser").setIcon(icon).setOnMenuItemClickListener(item -> {
				// create a view intent
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ViewUtils.normalizeUrl(currentUrl)));

				// now open
				startActivity(intent);
				return true;
			}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}
}
