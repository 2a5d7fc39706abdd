// Part of the replacement server (stands in for the app's backend, which can't be had):
// makes the page PDFs, preview PDFs and cover JPEGs, each showing its magazine, issue and page.
package com.wts.magsonwink.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.rendering.PDFRenderer;

final class PageMaker {

	private static final PDRectangle SIZE = new PDRectangle(420, 560);

	private PageMaker() {
	}

	/** One page of an issue, encrypted: the user password opens it, so does the owner password. */
	static byte[] page(String magazine, String issue, String date, int page, int pages, String userPassword,
			String ownerPassword) throws IOException {
		PDDocument doc = new PDDocument();
		try {
			draw(doc, magazine, issue, date, "Page " + page + " of " + pages, page);
			// a web link on the page: its footer line opens the publisher's site
			PDAnnotationLink link = new PDAnnotationLink();
			link.setRectangle(new PDRectangle(24, 30, SIZE.getWidth() - 48, 30));
			PDActionURI uri = new PDActionURI();
			uri.setURI("https://www.example.com/magazines");
			link.setAction(uri);
			doc.getPage(0).getAnnotations().add(link);
			StandardProtectionPolicy policy = new StandardProtectionPolicy(ownerPassword, userPassword,
					new AccessPermission());
			policy.setEncryptionKeyLength(128);
			doc.protect(policy);
			return save(doc);
		} finally {
			doc.close();
		}
	}

	/** The free preview of an issue: its first pages, not encrypted. */
	static byte[] preview(String magazine, String issue, String date, int pages) throws IOException {
		PDDocument doc = new PDDocument();
		try {
			for (int i = 1; i <= pages; i++) {
				draw(doc, magazine, issue, date, "Preview page " + i + " of " + pages, i);
			}
			return save(doc);
		} finally {
			doc.close();
		}
	}

	/** The cover of an issue as a JPEG. */
	static byte[] cover(String magazine, String issue, String date) throws IOException {
		PDDocument doc = new PDDocument();
		try {
			draw(doc, magazine, issue, date, "Cover", 0);
			BufferedImage image = new PDFRenderer(doc).renderImage(0, 0.75f);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "jpg", out);
			return out.toByteArray();
		} finally {
			doc.close();
		}
	}

	private static void draw(PDDocument doc, String magazine, String issue, String date, String label, int page)
			throws IOException {
		PDPage pdPage = new PDPage(SIZE);
		doc.addPage(pdPage);
		Color color = Color.getHSBColor((Math.abs(magazine.hashCode()) % 360) / 360f, 0.55f, 0.75f);
		PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
		PDType1Font regular = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
		PDPageContentStream content = new PDPageContentStream(doc, pdPage);
		try {
			content.setNonStrokingColor(color);
			content.addRect(0, SIZE.getHeight() - 140, SIZE.getWidth(), 140);
			content.fill();
			text(content, bold, 30, Color.WHITE, 24, SIZE.getHeight() - 70, magazine);
			text(content, regular, 18, Color.WHITE, 24, SIZE.getHeight() - 110, issue + "  (" + date + ")");
			text(content, bold, 34, color, 24, SIZE.getHeight() / 2, label);
			if (page > 0) {
				text(content, regular, 14, Color.DARK_GRAY, 24, 40, magazine + " - " + issue + " - page " + page);
			}
		} finally {
			content.close();
		}
	}

	private static void text(PDPageContentStream content, PDType1Font font, float size, Color color, float x,
			float y, String text) throws IOException {
		content.beginText();
		content.setNonStrokingColor(color);
		content.setFont(font, size);
		content.newLineAtOffset(x, y);
		content.showText(text);
		content.endText();
	}

	private static byte[] save(PDDocument doc) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		return out.toByteArray();
	}
}
