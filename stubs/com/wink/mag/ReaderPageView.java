// Stand-in for the PDF reader library's page view (com.wink.mag.ReaderPageView):
// one page of a Magazine, fitted to the view, rendered off the UI thread once laid out.
package com.wink.mag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.view.View;

import com.eldarex.uicomponents.pdfreader.PageCaches;

public class ReaderPageView extends View {

	private final Magazine magazine;

	private final int page;

	// an issue page of the reader (shares PageCaches), not a preview page
	private final boolean issuePage;

	private Bitmap bitmap;

	private PointF pageSize;

	private LinkInfo[] links;

	private boolean loaded;

	private boolean linkHighlighting = true;

	private AsyncTask<Void, Void, Bitmap> task;

	private final Paint linkPaint = new Paint();

	public ReaderPageView(Context context, Magazine magazine, int page, boolean issuePage) {
		super(context);
		this.magazine = magazine;
		this.page = page;
		this.issuePage = issuePage;
		linkPaint.setColor(0x402080FF);
	}

	public boolean isLoaded() {
		return loaded;
	}

	// Nothing to stop: a page that is laid out finishes its render (onSizeChanged), as the library
	// renders the pager's neighbours ahead; this stand-in draws no zoomed detail.
	public void setStopped(boolean stopped) {
	}

	// Link highlighting on or off.
	public void setFlag(boolean on) {
		linkHighlighting = on;
		invalidate();
	}

	private static RectF fit(float w, float h, int viewW, int viewH) {
		float s = Math.min(viewW / w, viewH / h);
		float left = (viewW - w * s) / 2, top = (viewH - h * s) / 2;
		return new RectF(left, top, left + w * s, top + h * s);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		task = null; // a render for the old size is dropped when it ends
		loaded = false;
		// rendered once laid out, shown or not: the reader's cache trim waits on PageCaches.pageReady
		if (w > 0 && h > 0) {
			render();
		}
		invalidate();
	}

	private void render() {
		final int viewW = getWidth(), viewH = getHeight();
		task = new AsyncTask<Void, Void, Bitmap>() {
			PointF size;
			LinkInfo[] pageLinks;

			@Override
			protected Bitmap doInBackground(Void... params) {
				if (magazine == null) {
					return null;
				}
				size = magazine.getPageSize(page);
				pageLinks = magazine.getPageLinks(page);
				if (size.x <= 0 || size.y <= 0) {
					return null;
				}
				RectF r = fit(size.x, size.y, viewW, viewH);
				int w = Math.max(1, (int) r.width()), h = Math.max(1, (int) r.height());
				return magazine.drawPage(page, w, h, 0, 0, w, h);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (task != this) {
					return;
				}
				task = null;
				bitmap = result;
				pageSize = size;
				links = pageLinks;
				loaded = true;
				if (issuePage && PageCaches.pageReady != null) {
					PageCaches.pageReady.put(page, true);
				}
				invalidate();
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Bitmap shown = bitmap;
		if (!loaded && issuePage && PageCaches.bitmaps != null && PageCaches.bitmaps.containsKey(page)) {
			shown = PageCaches.bitmaps.get(page);
		}
		if (shown == null || shown.isRecycled()) {
			return;
		}
		canvas.drawBitmap(shown, null, fit(shown.getWidth(), shown.getHeight(), getWidth(), getHeight()), null);
		if (linkHighlighting && loaded && links != null) {
			RectF r = fit(pageSize.x, pageSize.y, getWidth(), getHeight());
			float s = r.width() / pageSize.x;
			for (LinkInfo link : links) {
				canvas.drawRect(r.left + link.rect.left * s, r.top + link.rect.top * s,
						r.left + link.rect.right * s, r.top + link.rect.bottom * s, linkPaint);
			}
		}
	}

	// The link under a point given in the parent's coordinates (zoom and pan included).
	public LinkInfo getLinkAt(float x, float y) {
		if (links == null || pageSize == null || pageSize.x <= 0) {
			return null;
		}
		float localX = (x - getLeft() - getTranslationX()) / getScaleX();
		float localY = (y - getTop() - getTranslationY()) / getScaleY();
		RectF r = fit(pageSize.x, pageSize.y, getWidth(), getHeight());
		float s = r.width() / pageSize.x;
		float pageX = (localX - r.left) / s, pageY = (localY - r.top) / s;
		for (LinkInfo link : links) {
			if (link.rect.contains(pageX, pageY)) {
				return link;
			}
		}
		return null;
	}

	// Taps handled by page scripts: this stand-in runs none.
	public boolean handleTap(float x, float y) {
		return false;
	}
}
