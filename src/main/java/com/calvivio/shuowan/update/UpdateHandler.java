package com.calvivio.shuowan.update;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the update file: the text of its version, title, description and downloadurl elements.
 */
public class UpdateHandler extends DefaultHandler {
	private Update update = new Update();
	private StringBuilder text = new StringBuilder();

	public Update getUpdate() {
		return update;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		if ("version".equals(qName)) {
			update.version = Integer.parseInt(value);
		} else if ("title".equals(qName)) {
			update.title = value;
		} else if ("description".equals(qName)) {
			update.description = value;
		} else if ("downloadurl".equals(qName)) {
			update.downloadurl = value;
		}
	}
}
