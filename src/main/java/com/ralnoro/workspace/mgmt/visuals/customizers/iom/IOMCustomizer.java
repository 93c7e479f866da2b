package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

import com.ralnoro.metadata.remote.AbstractProperty;
import com.ralnoro.metadata.remote.AssociationProperty;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;
import java.util.List;

public class IOMCustomizer extends WsDescriptionWizardTab {

	private static final long serialVersionUID = 1L;

	protected Root m_root;
	protected List m_propsDefs;
	protected int m_viewType;
	protected IOMPropertyList m_iomProps;

	/**
	 * @param object the server object customized
	 * @param propsDefs the property definitions (AbstractProperty) of its prototype
	 * @param viewType the kind of dialog the customizer is shown in
	 */
	public IOMCustomizer(Root object, List propsDefs, int viewType) {
		m_root = object;
		m_propsDefs = propsDefs;
		m_viewType = viewType;
		// initialize must run first, because the layout shows the panel of the properties it
		// makes.
		initialize();
		layoutWidgets();
	}

	/** Makes a property for each definition: a login property for Login associations, a plain one otherwise. */
	protected void initialize() {
		m_iomProps = new IOMPropertyList();
		for (Object o : m_propsDefs) {
			AbstractProperty definition = (AbstractProperty) o;
			// A RemoteException is reported and only that definition is left out; the loop goes
			// on.
			try {
				if (definition instanceof AssociationProperty
						&& "Login".equals(((AssociationProperty) definition).getMetadataType())) {
					m_iomProps.add(new LoginProperty(m_root, (AssociationProperty) definition, m_viewType));
				} else {
					m_iomProps.add(new IOMProperty(m_root, definition, m_viewType));
				}
			} catch (IOMProperty.IllegalPropertyTypeException e) {
				// a definition of a type the customizer cannot show is left out
			} catch (RemoteException e) {
				Workspace.handleRemoteException(e);
			}
		}
	}

	protected void layoutWidgets() {
		// Clears what an earlier layout added, so laying out again doesn't stack panels.
		removeAll();
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(m_iomProps.getPropertiesPanel(), gbc);
	}

	public void moveDataToView() throws MdException, RemoteException {
		for (IOMProperty property : m_iomProps) {
			property.readProperty();
		}
	}

	public void moveDataToStore() throws MdException, RemoteException {
		for (IOMProperty property : m_iomProps) {
			property.writeProperty();
		}
	}

	/** Every property checks itself; the values are valid when all are. */
	public boolean validateData() {
		boolean valid = true;
		for (IOMProperty property : m_iomProps) {
			property.validateProperty();
			// &= doesn't short-circuit, so every property is validated even after one fails.
			valid &= property.isValid();
		}
		return valid;
	}
}
