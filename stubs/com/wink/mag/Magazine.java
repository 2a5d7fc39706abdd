// Stand-in for the PDF reader library's document class (com.wink.mag.Magazine):
// one PDF file, opened, unlocked, measured and drawn with Apache PDFBox.
package com.wink.mag;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionRemoteGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Magazine {

	private final File file;

	private PDDocument document;

	private boolean passwordNeeded;

	public Magazine(String path) throws IOException {
		file = new File(path);
		try {
			document = Loader.loadPDF(file);
		} catch (InvalidPasswordException e) {
			passwordNeeded = true;
		}
	}

	public static boolean javascriptSupported() {
		return false;
	}

	public synchronized boolean needsPassword() {
		return passwordNeeded;
	}

	public synchronized boolean authenticatePassword(String password) {
		try {
			PDDocument opened = Loader.loadPDF(file, password);
			if (document != null) {
				document.close();
			}
			document = opened;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public synchronized int countPages() {
		return document == null ? 0 : document.getNumberOfPages();
	}

	// Page files hold one page while callers pass the page index: clamp it.
	private int pageIndex(int page) {
		return Math.max(0, Math.min(page, document.getNumberOfPages() - 1));
	}

	public synchronized PointF getPageSize(int page) {
		if (document == null) {
			return new PointF();
		}
		PDRectangle box = document.getPage(pageIndex(page)).getCropBox();
		return new PointF(box.getWidth(), box.getHeight());
	}

	// Draws the page scaled to pageW x pageH and returns the patchW x patchH part at patchX, patchY.
	public synchronized Bitmap drawPage(int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
		if (document == null) {
			return null;
		}
		int index = pageIndex(page);
		PDRectangle box = document.getPage(index).getCropBox();
		BufferedImage image = new BufferedImage(patchW, patchH, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setBackground(java.awt.Color.WHITE); // the renderer clears the page to the background colour
		g.clearRect(0, 0, patchW, patchH);
		g.translate(-patchX, -patchY);
		try {
			new PDFRenderer(document).renderPageToGraphics(index, g, pageW / box.getWidth(), pageH / box.getHeight());
		} catch (IOException e) {
			return null;
		} finally {
			g.dispose();
		}
		int[] pixels = image.getRGB(0, 0, patchW, patchH, null, 0, patchW);
		return Bitmap.createBitmap(pixels, patchW, patchH, Bitmap.Config.ARGB_8888);
	}

	// Link areas of a page, in page points from the top left corner.
	public synchronized LinkInfo[] getPageLinks(int page) {
		if (document == null) {
			return new LinkInfo[0];
		}
		List<LinkInfo> links = new ArrayList<LinkInfo>();
		PDPage pdPage = document.getPage(pageIndex(page));
		PDRectangle box = pdPage.getCropBox();
		try {
			for (PDAnnotation annotation : pdPage.getAnnotations()) {
				if (!(annotation instanceof PDAnnotationLink)) {
					continue;
				}
				PDRectangle r = annotation.getRectangle();
				RectF rect = new RectF(r.getLowerLeftX() - box.getLowerLeftX(), box.getUpperRightY() - r.getUpperRightY(),
						r.getUpperRightX() - box.getLowerLeftX(), box.getUpperRightY() - r.getLowerLeftY());
				PDAction action = ((PDAnnotationLink) annotation).getAction();
				if (action instanceof PDActionURI) {
					links.add(new LinkInfoExternal(rect, ((PDActionURI) action).getURI()));
				} else if (action instanceof PDActionRemoteGoTo) {
					links.add(new LinkInfoRemote(rect));
				} else {
					links.add(new LinkInfoInternal(rect));
				}
			}
		} catch (IOException e) {
			// unreadable annotations: no links
		}
		return links.toArray(new LinkInfo[links.size()]);
	}

	public synchronized void release() {
		if (document != null) {
			try {
				document.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			document = null;
		}
	}
}
