/*
 * Reads component and coupling XML files into the model objects and writes a coupling back as XML.
 * Reading parses the file with DOM, checks the root element's name and then walks direct children
 * by name. A missing element comes back as null and a missing or non-numeric number as an
 * exception, and the public read methods turn both into an XmlDomHandlerException that names the
 * file. Writing builds a new DOM tree, orders each map by id or key so the output does not depend
 * on hash iteration order, and then serializes it with indentation. The handler keeps no state
 * between calls.
 */
package de.velnevio.mpimet.yacgui.utils;

import de.velnevio.mpimet.yacgui.xml.Calendar;
import de.velnevio.mpimet.yacgui.xml.Component;
import de.velnevio.mpimet.yacgui.xml.Couple;
import de.velnevio.mpimet.yacgui.xml.Coupling;
import de.velnevio.mpimet.yacgui.xml.Dates;
import de.velnevio.mpimet.yacgui.xml.Dom;
import de.velnevio.mpimet.yacgui.xml.Grid;
import de.velnevio.mpimet.yacgui.xml.Timestep;
import de.velnevio.mpimet.yacgui.xml.TimestepUnit;
import de.velnevio.mpimet.yacgui.xml.Transient;
import de.velnevio.mpimet.yacgui.xml.TransientCouple;
import de.velnevio.mpimet.yacgui.xml.TransientGridRef;
import de.velnevio.mpimet.yacgui.xml.interpolation.Interpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.InterpolationFactory;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads component files and coupling files, and writes coupling files, with the element and
 * attribute names of {@link Dom}.
 */
public class XmlDomHandler {

	/**
	 * The trailing space separates the name from VersionInfo.number in the created element's tool
	 * attribute.
	 */
	private static final String TOOL_NAME = "CouplingGui ";

	/**
	 * The returned component has its own transients and grids maps set, as
	 * Coupling.addComponent needs them.
	 */
	public Component readComponent(File file) throws XmlDomHandlerException {
		Element root = parse(file, Dom.COMPONENT);
		try {
			Component component = readComponentElement(root);
			// When the transients or grids element is absent, getChild returns null.
			// readTransients and readGrids then find no children and give empty maps, not null.
			component.setTransients(readTransients(getChild(root, Dom.TRANSIENTS)));
			component.setGrids(readGrids(getChild(root, Dom.GRIDS)));
			return component;
		} catch (IllegalArgumentException | NullPointerException e) {
			// A missing element shows up as a NullPointerException. An absent or non-numeric
			// integer attribute shows up as a NumberFormatException, which is an
			// IllegalArgumentException. Both are reported as an invalid file, and the cause is
			// kept.
			throw new XmlDomHandlerException(file.getName() + " is not a valid component file: " + e.getMessage(), e);
		}
	}

	/**
	 * Missing redirect, dates and timestep unit elements give false and the values of a new
	 * Coupling. The couples are keyed by Utils.getCoupleId.
	 */
	public Coupling readCoupling(File file) throws XmlDomHandlerException {
		Element root = parse(file, Dom.COUPLING);
		try {
			Element redirect = getChild(root, Dom.REDIRECT);
			// Boolean.parseBoolean is true only for the text "true" in any case. An absent
			// attribute, which getAttribute returns as an empty string, or any other text gives
			// false.
			boolean rootRedirect = redirect != null
					&& Boolean.parseBoolean(redirect.getAttribute(Dom.Attribute.REDIRECT_OF_ROOT));
			boolean stdoutRedirect = redirect != null
					&& Boolean.parseBoolean(redirect.getAttribute(Dom.Attribute.REDIRECT_STDOUT));

			// Components are keyed by id, so a later component element with an id already seen
			// replaces the earlier one.
			Map<Integer, Component> components = new HashMap<>();
			for (Element componentElement : getChildren(getChild(root, Dom.COMPONENTS), Dom.COMPONENT)) {
				Component component = readComponentElement(componentElement);
				components.put(component.getId(), component);
			}

			Element datesElement = getChild(root, Dom.DATES);
			Dates dates = Default.DATES;
			// Inside an existing dates element, a missing start or end date gives a null string,
			// and the calendar text goes through Calendar.objectFromString.
			if (datesElement != null) {
				dates = new Dates(getText(datesElement, Dom.START_DATE), getText(datesElement, Dom.END_DATE),
						Calendar.objectFromString(getText(datesElement, Dom.CALENDAR)));
			}
			TimestepUnit timestepUnit = Default.TIMESTEP_UNIT;
			String timestepUnitName = getText(root, Dom.TIMESTEP_UNIT);
			if (timestepUnitName != null) {
				timestepUnit = TimestepUnit.fromString(timestepUnitName);
				// TimestepUnit.fromString gives null for a unit name it does not know. That case
				// becomes an invalid-file error instead of falling back to the default unit.
				if (timestepUnit == null) {
					throw new IllegalArgumentException("unknown timestep unit " + timestepUnitName);
				}
			}

			// Couples are keyed by Utils.getCoupleId of the two component ids, so two couple
			// elements for the same pair leave only the last one.
			Map<String, Couple> couples = new HashMap<>();
			for (Element coupleElement : getChildren(getChild(root, Dom.COUPLES), Dom.COUPLE)) {
				// A missing component1 or component2 element makes getChild return null, and
				// getIntAttribute then throws a NullPointerException, which the catch below
				// reports.
				int component1Id = getIntAttribute(getChild(coupleElement, Dom.COMPONENT1), Dom.Attribute.COMPONENT_ID);
				int component2Id = getIntAttribute(getChild(coupleElement, Dom.COMPONENT2), Dom.Attribute.COMPONENT_ID);
				List<TransientCouple> transientCouples = new ArrayList<>();
				for (Element transientCoupleElement : getChildren(coupleElement, Dom.TRANSIENT_COUPLE)) {
					transientCouples.add(readTransientCouple(transientCoupleElement));
				}
				couples.put(Utils.getCoupleId(component1Id, component2Id),
						new Couple(component1Id, component2Id, transientCouples));
			}

			// Transients and grids come from the coupling root's own lists, because
			// readComponentElement leaves each component without them.
			return new Coupling(stdoutRedirect, rootRedirect, components,
					readTransients(getChild(root, Dom.TRANSIENTS)), readGrids(getChild(root, Dom.GRIDS)), dates,
					timestepUnit, couples);
		} catch (IllegalArgumentException | NullPointerException e) {
			throw new XmlDomHandlerException(file.getName() + " is not a valid coupling file: " + e.getMessage(), e);
		}
	}

	/**
	 * Writes the coupling so that readCoupling gives back an equal one. A null attribute value of
	 * an interpolation is written as an empty attribute.
	 */
	public void writeCoupling(Coupling coupling, File file) throws XmlDomHandlerException {
		try {
			// Reading finds every element by name, so the order of appends here only fixes the
			// layout of the file, and that layout is the same on every write.
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement(Dom.COUPLING);
			document.appendChild(root);
			// parse reads without namespace awareness, which is the factory default. These
			// namespace and schema attributes therefore do not change how element names match on
			// reading.
			root.setAttribute(Dom.Attribute.XMLNS, Dom.Value.XMLNS);
			root.setAttribute(Dom.Attribute.XMLNS_XSI, Dom.Value.XMLNS_XSI);
			root.setAttribute(Dom.Attribute.XSI_SCHEMALOCATION, Dom.Value.XSI_SCHEMALOCATION);

			Element redirect = appendElement(root, Dom.REDIRECT);
			redirect.setAttribute(Dom.Attribute.REDIRECT_OF_ROOT, String.valueOf(coupling.isRootRedirect()));
			redirect.setAttribute(Dom.Attribute.REDIRECT_STDOUT, String.valueOf(coupling.isStdoutRedirect()));

			Element componentsElement = appendElement(root, Dom.COMPONENTS);
			for (Component component : Utils.sortByComponentId(new ArrayList<>(coupling.getComponentsMap().values()))) {
				writeComponent(componentsElement, component);
			}

			Element transientsElement = appendElement(root, Dom.TRANSIENTS);
			// Copying into a TreeMap writes the transients in ascending key order, and the grids
			// and couples below likewise. The same coupling thus always gives the same file,
			// whatever the order of the source maps.
			for (Transient t : new TreeMap<>(coupling.getTransients()).values()) {
				Element transientElement = appendElement(transientsElement, Dom.TRANSIENT);
				transientElement.setAttribute(Dom.Attribute.ID, String.valueOf(t.getId()));
				transientElement.setAttribute(Dom.Attribute.TRANSIENT_STANDARD_NAME, t.getTransientStandardName());
			}
			Element gridsElement = appendElement(root, Dom.GRIDS);
			for (Grid grid : new TreeMap<>(coupling.getGrids()).values()) {
				Element gridElement = appendElement(gridsElement, Dom.GRID);
				gridElement.setAttribute(Dom.Attribute.ID, String.valueOf(grid.getId()));
				gridElement.setAttribute(Dom.Attribute.ALIAS_NAME, grid.getAliasName());
			}

			Element datesElement = appendElement(root, Dom.DATES);
			appendTextElement(datesElement, Dom.START_DATE, coupling.getDates().getStartDate());
			appendTextElement(datesElement, Dom.END_DATE, coupling.getDates().getEndDate());
			// String.valueOf writes the text "null" for a null calendar instead of throwing. The
			// text is read back through Calendar.objectFromString.
			appendTextElement(datesElement, Dom.CALENDAR, String.valueOf(coupling.getDates().getCalendar()));
			// The unit is written with toString and read back with TimestepUnit.fromString. A unit
			// whose text fromString does not accept makes the saved file fail to read.
			appendTextElement(root, Dom.TIMESTEP_UNIT, coupling.getTimestepUnit().toString());

			Element couplesElement = appendElement(root, Dom.COUPLES);
			for (Couple couple : new TreeMap<>(coupling.getCouples()).values()) {
				Element coupleElement = appendElement(couplesElement, Dom.COUPLE);
				// The couple's map key is not written; readCoupling rebuilds it from the two
				// component ids.
				appendElement(coupleElement, Dom.COMPONENT1).setAttribute(Dom.Attribute.COMPONENT_ID,
						String.valueOf(couple.getComponent1Id()));
				appendElement(coupleElement, Dom.COMPONENT2).setAttribute(Dom.Attribute.COMPONENT_ID,
						String.valueOf(couple.getComponent2Id()));
				for (TransientCouple transientCouple : couple.getTransientCouples()) {
					writeTransientCouple(coupleElement, transientCouple);
				}
			}

			// The created element records when and by which tool the file was written.
			// readCoupling never reads it, so it does not affect reading the file back.
			Element created = appendElement(root, Dom.CREATED);
			created.setAttribute(Dom.Attribute.DATE, new SimpleDateFormat(Default.CREATED_DATE_FORMAT).format(new Date()));
			created.setAttribute(Dom.Attribute.TOOL, TOOL_NAME + VersionInfo.number);

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// OutputKeys.INDENT turns on line breaks, and the indent width of two spaces comes
			// from the Apache xslt indent-amount property on the next line.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			// StreamResult on a File writes the serialized document to that file.
			transformer.transform(new DOMSource(document), new StreamResult(file));
		} catch (ParserConfigurationException | TransformerException e) {
			throw new XmlDomHandlerException(e.getMessage(), e);
		}
	}

	/*********** reading ***********/

	private Element parse(File file, String rootName) throws XmlDomHandlerException {
		// The error handler collects the parser's messages, so that a SAXException can be reported
		// with all of them after the file name.
		XmlDomErrorHandler errorHandler = new XmlDomErrorHandler();
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(errorHandler);
			Element root = builder.parse(file).getDocumentElement();
			// Checking the root name makes a coupling file passed to readComponent, or the
			// reverse, fail here with a clear message instead of later with a missing element.
			if (!root.getNodeName().equals(rootName)) {
				throw new XmlDomHandlerException(file.getName() + " is not a " + rootName + " file");
			}
			return root;
		} catch (SAXException e) {
			throw new XmlDomHandlerException(file.getName() + ": " + errorHandler.getStoredErrorMessages(), e);
		} catch (ParserConfigurationException | IOException e) {
			throw new XmlDomHandlerException(e.getMessage(), e);
		}
	}

	/**
	 * The component's id, names and transient grid refs; its transients and grids maps stay null.
	 */
	private Component readComponentElement(Element element) {
		// Refs are keyed by their own id. Each ref needs all four integer attributes; a missing
		// one comes back as an empty string and throws a NumberFormatException.
		Map<Integer, TransientGridRef> transientGridRefs = new HashMap<>();
		for (Element refElement : getChildren(getChild(element, Dom.TRANSIENT_GRID_REFS), Dom.TRANSIENT_GRID_REF)) {
			TransientGridRef ref = new TransientGridRef(getIntAttribute(refElement, Dom.Attribute.ID),
					getIntAttribute(refElement, Dom.Attribute.TRANSIENT_REF),
					getIntAttribute(refElement, Dom.Attribute.GRID_REF),
					getIntAttribute(refElement, Dom.Attribute.COLLECTION_SIZE));
			transientGridRefs.put(ref.getId(), ref);
		}
		// name, model and simulated are null when their elements are absent, while the id
		// attribute must be a number.
		return new Component(getIntAttribute(element, Dom.Attribute.ID), getText(element, Dom.NAME),
				getText(element, Dom.MODEL), getText(element, Dom.SIMULATED), transientGridRefs);
	}

	/**
	 * A null transients element gives an empty map, because getChildren treats a null parent as
	 * having no children.
	 */
	private Map<Integer, Transient> readTransients(Element transientsElement) {
		Map<Integer, Transient> transients = new HashMap<>();
		for (Element element : getChildren(transientsElement, Dom.TRANSIENT)) {
			int id = getIntAttribute(element, Dom.Attribute.ID);
			// A missing standard name becomes the empty string, which is what DOM getAttribute
			// returns for an absent attribute.
			transients.put(id, new Transient(id, element.getAttribute(Dom.Attribute.TRANSIENT_STANDARD_NAME)));
		}
		return transients;
	}

	private Map<Integer, Grid> readGrids(Element gridsElement) {
		Map<Integer, Grid> grids = new HashMap<>();
		for (Element element : getChildren(gridsElement, Dom.GRID)) {
			int id = getIntAttribute(element, Dom.Attribute.ID);
			// As with transients, a missing alias name becomes the empty string and a null grids
			// element gives an empty map.
			grids.put(id, new Grid(id, element.getAttribute(Dom.Attribute.ALIAS_NAME)));
		}
		return grids;
	}

	/**
	 * Without interpolation_requirements the list is null; an empty element gives an empty list.
	 */
	private TransientCouple readTransientCouple(Element element) {
		Element source = getChild(element, Dom.SOURCE);
		Element timestepElement = getChild(element, Dom.TIMESTEP);
		// A missing timestep element makes this null, and a missing coupling_period element makes
		// the next statement throw a NullPointerException. readCoupling reports either case as an
		// invalid file.
		Element couplingPeriod = getChild(timestepElement, Dom.COUPLING_PERIOD);
		Timestep timestep = new Timestep(getText(timestepElement, Dom.SOURCE), getText(timestepElement, Dom.TARGET),
				couplingPeriod.getTextContent().trim(), couplingPeriod.getAttribute(Dom.Attribute.OPERATION),
				getText(timestepElement, Dom.SOURCE_TIMELAG), getText(timestepElement, Dom.TARGET_TIMELAG));

		List<Interpolation> interpolations = null;
		Element requirements = getChild(element, Dom.INTERPOLATION_REQUIREMENTS);
		if (requirements != null) {
			interpolations = new ArrayList<>();
			for (Element interpolationElement : getChildren(requirements, Dom.INTERPOLATION)) {
				interpolations.add(readInterpolation(interpolationElement));
			}
		}

		Element enforceWriteWeightFile = getChild(element, Dom.ENFORCE_WRITE_WEIGHT_FILE);
		String weightFilename = null;
		// An empty filename attribute reads back as null. That is how writeTransientCouple stores
		// a missing name, so a null name is kept across a write and read.
		if (enforceWriteWeightFile != null && !enforceWriteWeightFile.getAttribute(Dom.Attribute.FILENAME).isEmpty()) {
			weightFilename = enforceWriteWeightFile.getAttribute(Dom.Attribute.FILENAME);
		}
		// enforce_write_weight_file gives the flag from its text and the filename from its
		// attribute. A missing element gives false and null.
		return new TransientCouple(getIntAttribute(element, Dom.Attribute.TRANSIENT_ID),
				getIntAttribute(source, Dom.Attribute.COMPONENT_REF),
				getIntAttribute(source, Dom.Attribute.TRANSIENT_GRID_REF),
				getIntAttribute(getChild(element, Dom.TARGET), Dom.Attribute.TRANSIENT_GRID_REF), timestep,
				Boolean.parseBoolean(getText(element, Dom.MAPPING_ON_SOURCE)), interpolations,
				Boolean.parseBoolean(getText(element, Dom.ENFORCE_WRITE_WEIGHT_FILE)), weightFilename);
	}

	/**
	 * The attributes other than method go to the factory as name/value pairs in the DOM's
	 * attribute order, which is alphabetical by name.
	 */
	private Interpolation readInterpolation(Element element) {
		String method = element.getAttribute(Dom.Attribute.METHOD);
		List<String[]> attributes = new ArrayList<>();
		NamedNodeMap attributeMap = element.getAttributes();
		for (int i = 0; i < attributeMap.getLength(); i++) {
			Node attribute = attributeMap.item(i);
			if (!attribute.getNodeName().equals(Dom.Attribute.METHOD)) {
				attributes.add(new String[] { attribute.getNodeName(), attribute.getNodeValue() });
			}
		}
		// The factory returns null when it does not accept the method or its attributes. Turning
		// that into an IllegalArgumentException lets readCoupling report the file as invalid.
		Interpolation interpolation = InterpolationFactory.createInterpolation(method, attributes);
		if (interpolation == null) {
			throw new IllegalArgumentException("invalid attributes of interpolation " + method);
		}
		return interpolation;
	}

	/**
	 * The first child element of that name, or null.
	 */
	private Element getChild(Element parent, String name) {
		List<Element> children = getChildren(parent, name);
		return children.isEmpty() ? null : children.get(0);
	}

	/**
	 * Only direct children count, since names such as source and target stand at several levels.
	 * A null parent has none.
	 */
	private List<Element> getChildren(Element parent, String name) {
		List<Element> children = new ArrayList<>();
		if (parent != null) {
			// Walking the sibling chain skips text nodes such as indentation, and never descends
			// into deeper elements.
			for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element && node.getNodeName().equals(name)) {
					children.add((Element) node);
				}
			}
		}
		return children;
	}

	private String getText(Element parent, String name) {
		Element child = getChild(parent, name);
		// Trimming drops whitespace around the text, such as line breaks and indentation. A
		// missing child gives null, not an empty string.
		return child == null ? null : child.getTextContent().trim();
	}

	private int getIntAttribute(Element element, String name) {
		// An absent attribute gives an empty string and a NumberFormatException, and a null
		// element gives a NullPointerException. The public read methods catch both.
		return Integer.parseInt(element.getAttribute(name));
	}

	/*********** writing ***********/

	private Element appendElement(Element parent, String name) {
		// A DOM node must be created by the document that will own it, so the parent's owner
		// document is used.
		Element element = parent.getOwnerDocument().createElement(name);
		parent.appendChild(element);
		return element;
	}

	private Element appendTextElement(Element parent, String name, String text) {
		Element element = appendElement(parent, name);
		// setTextContent replaces any children with a single text node. A null or empty text
		// leaves the element with no text, which getText later reads as an empty string.
		element.setTextContent(text);
		return element;
	}

	/**
	 * Written as a component of a coupling file, without its transients and grids.
	 */
	private void writeComponent(Element parent, Component component) {
		Element element = appendElement(parent, Dom.COMPONENT);
		element.setAttribute(Dom.Attribute.ID, String.valueOf(component.getId()));
		appendTextElement(element, Dom.NAME, component.getName());
		appendTextElement(element, Dom.MODEL, component.getModel());
		appendTextElement(element, Dom.SIMULATED, component.getSimulated());
		Element refsElement = appendElement(element, Dom.TRANSIENT_GRID_REFS);
		// Only the transient grid refs are written for a component. The transients and grids they
		// point to appear once in the coupling's own lists.
		for (TransientGridRef ref : Utils.sortByTransientGridRefId(new ArrayList<>(component.getTransientGridRefs().values()))) {
			Element refElement = appendElement(refsElement, Dom.TRANSIENT_GRID_REF);
			refElement.setAttribute(Dom.Attribute.ID, String.valueOf(ref.getId()));
			refElement.setAttribute(Dom.Attribute.TRANSIENT_REF, String.valueOf(ref.getTransientRef()));
			refElement.setAttribute(Dom.Attribute.GRID_REF, String.valueOf(ref.getGridRef()));
			refElement.setAttribute(Dom.Attribute.COLLECTION_SIZE, String.valueOf(ref.getCollectionSize()));
		}
	}

	private void writeTransientCouple(Element parent, TransientCouple transientCouple) {
		Element element = appendElement(parent, Dom.TRANSIENT_COUPLE);
		element.setAttribute(Dom.Attribute.TRANSIENT_ID, String.valueOf(transientCouple.getTransientId()));
		// The source carries the component_ref and transient_grid_ref attributes that
		// readTransientCouple reads. The target carries only its transient_grid_ref.
		Element source = appendElement(element, Dom.SOURCE);
		source.setAttribute(Dom.Attribute.COMPONENT_REF, String.valueOf(transientCouple.getSourceComponentRef()));
		source.setAttribute(Dom.Attribute.TRANSIENT_GRID_REF, String.valueOf(transientCouple.getSourceTransientGridRefId()));
		appendElement(element, Dom.TARGET).setAttribute(Dom.Attribute.TRANSIENT_GRID_REF,
				String.valueOf(transientCouple.getTargetTransientGridRefId()));

		Timestep timestep = transientCouple.getTimestep();
		Element timestepElement = appendElement(element, Dom.TIMESTEP);
		appendTextElement(timestepElement, Dom.SOURCE, timestep.getSource());
		appendTextElement(timestepElement, Dom.TARGET, timestep.getTarget());
		// The operation is written as its toString and read back as the attribute string passed to
		// the Timestep constructor.
		appendTextElement(timestepElement, Dom.COUPLING_PERIOD, timestep.getCouplingPeriod())
				.setAttribute(Dom.Attribute.OPERATION, timestep.getCouplingOperation().toString());
		appendTextElement(timestepElement, Dom.SOURCE_TIMELAG, timestep.getSourceTimeLag());
		appendTextElement(timestepElement, Dom.TARGET_TIMELAG, timestep.getTargetTimeLag());

		appendTextElement(element, Dom.MAPPING_ON_SOURCE, String.valueOf(transientCouple.isMappingOnSource()));
		// Nothing is written for a null list, while an empty list gives an empty element.
		// readTransientCouple turns these back into null and an empty list.
		if (transientCouple.getInterpolations() != null) {
			Element requirements = appendElement(element, Dom.INTERPOLATION_REQUIREMENTS);
			for (Interpolation interpolation : transientCouple.getInterpolations()) {
				Element interpolationElement = appendElement(requirements, Dom.INTERPOLATION);
				// The method is written by name, and readInterpolation passes that name to
				// InterpolationFactory together with the remaining attributes.
				interpolationElement.setAttribute(Dom.Attribute.METHOD, interpolation.getMethod().getName());
				for (int i = 0; i < interpolation.getAttributesNumber(); i++) {
					String value = interpolation.getAttributeValue(i);
					interpolationElement.setAttribute(interpolation.getAttributeName(i), value == null ? "" : value);
				}
			}
		}
		String weightFilename = transientCouple.getWeightFilename();
		// The flag is the element's text and the filename is its attribute. An empty filename
		// stands for none.
		appendTextElement(element, Dom.ENFORCE_WRITE_WEIGHT_FILE, String.valueOf(transientCouple.isEnforceWriteWeightFile()))
				.setAttribute(Dom.Attribute.FILENAME, weightFilename == null ? "" : weightFilename);
	}
}
