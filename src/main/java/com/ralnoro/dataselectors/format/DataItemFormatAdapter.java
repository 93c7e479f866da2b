package com.ralnoro.dataselectors.format;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.serverprop.formats.SASFormatAttributes;
import com.ralnoro.iquery.metadata.serverprop.formats.SASFormatCategory;
import com.ralnoro.iquery.metadata.serverprop.formats.SASFormatDescriptionUtil;
import com.ralnoro.iquery.metadata.serverprop.formats.SASFormatException;
import com.ralnoro.models.formats.FormatDescription;
import com.ralnoro.swing.visuals.dataselectors.format.FormatTypeAdapterInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The DataItemFormatAdapter provides the Format dialog with the list of formats
 * to populate the dialog and will set the data item format based on the value selected in
 * the dialog.
 * 
 */
public class DataItemFormatAdapter extends BusinessModelFormatAdapter
		implements FormatTypeAdapterInterface
{
	/**
	 * A reference to the DataItem
	 */
	protected DataItem dataItem;

	/**
	 * A reference to the format to use if dataItem is null
	 */
	protected String format;

	/**
	 * A list of FormatDescription instances for user defined formats
	 */
	private List userDefinedFormatList;

	/**
	 * @param di
	 *            the data item whose format is edited
	 */
	public DataItemFormatAdapter( DataItem di )
	{
		// The business model is read from di before the null checks below, so a null di throws
		// here even though the other methods allow for a null dataItem.
		super( di.getBusinessModel() );
		dataItem = di;
	}

	/**
	 * Determine the result type of the data item
	 * 
	 * @return the java.sql.Types value for the data item's expression type.
	 *         Default DOUBLE (8)
	 */
	public int getType()
	{
		if ( dataItem != null )
		{
			// Codes the data item reports are mapped to java.sql.Types values; an unlisted code,
			// or a null data item, falls through to DOUBLE (8).
			final int type = dataItem.getExpressionTypeIgnoringFormattingForced();

			if ( type == 2 )
				return 2; // NUMERIC
			if ( type == 1 )
				return 12; // VARCHAR
			if ( type == 9 )
				return 16; // BOOLEAN
			if ( type == 3 )
				return 1; // CHAR
			if ( type == 4 )
				return 91; // DATE
			if ( type == 10 )
				return 2000; // JAVA_OBJECT
			// Codes 4, 7 and 8 all map to DATE (91), and codes 1 and 11 both map to VARCHAR (12).
			if ( type == 8 )
				return 91; // DATE
			if ( type == 7 )
				return 91; // DATE
			if ( type == 0 )
				return 1111; // OTHER
			if ( type == 5 )
				return 92; // TIME
			if ( type == 6 )
				return 93; // TIMESTAMP
			if ( type == 11 )
				return 12; // VARCHAR
		}
		return 8;
	}

	/**
	 * Returns the fully-qualified format name for this dataitem.
	 * 
	 * @return String. The fully-qualified format name, including the format
	 *         width and precision, if applicable, or null if not available. If
	 *         dataitem is null, the result format remembered from the format
	 *         dialog is returned.
	 */
	@Override
	public String getFormat()
	{
		if ( dataItem != null )
		{
			return dataItem.getFormat( );
		}
		return format;
	}

	/**
	 * Sets the fully-qualified format name for this dataitem. If this is a copy
	 * of a data item, then the format of the underlying data item is changed.
	 * 
	 * @param newFormat
	 *            The format to be set. format name can include the format width
	 *            and precision, if applicable.
	 */
	@Override
	public void setFormat( String newFormat )
	{
		if ( dataItem != null )
		{
			try
			{
				// A null format is a reset: a DataItemReference goes back to its inherited format,
				// while any other item has its format cleared.
				if ( newFormat != null )
					dataItem.setFormat( newFormat );
				else
				{
					if ( dataItem instanceof DataItemReference )
						( (DataItemReference) dataItem ).resetFormat( );
					else
						dataItem.setFormat( null );
				}
			}
			catch ( MetadataException e )
			{
				// can't handle this.
			}
		}
		// The field is written even when dataItem is present, so getFormat still returns the last
		// value if the item is later missing.
		format = newFormat;
	}

	/**
	 * @return the label
	 */
	public String getDataItemLabel()
	{
		if ( dataItem != null )
		{
			return dataItem.getLabel( );
		}
		return null;
	}

	@Override
	public Map getFormatTypes( int dataType, Locale locale )
	{
		Map map = super.getFormatTypes( dataType, locale );
		if ( dataItem != null )
		{
			EntityInterface ent = dataItem.getExtendedAttributes( );
			try
			{
				// The list is rebuilt on every call, so getFormatByType always reflects the latest
				// call to this method rather than earlier ones.
				userDefinedFormatList = new ArrayList( );
				if ( ent != null )
				{
					AttributeDescriptorInterface[] extAttrs = ent.getAttributeDescriptors( );
					for ( int i = 0; i < extAttrs.length; i++ )
					{
						if ( !extAttrs[i].getName( ).equals( "entityKey" ) )
						{
							String attrName = extAttrs[i].getName( );
							if ( attrName.startsWith( "_allowedUserFormat" ) )
							{
								FormatDescription fd = new FormatDescription( );

								// the format name lies between the next
								// underscore and the trailing character
								int index = attrName.indexOf( "_", 2 );
								fd.setBaseFormatName( attrName.substring( index + 1,
										attrName.length( ) - 1 ) );

								fd.setExample( "" );

								fd.setDescription( extAttrs[i].getDescription( locale ) );
								userDefinedFormatList.add( fd );
							}
							else if ( attrName.startsWith( "_userFormat" ) )
							{
								FormatDescription fd = new FormatDescription( );

								// default value is the name of the format
								if ( extAttrs[i].getDefault( ) != null )
								{
									// A default value on the attribute takes priority over the
									// name derived from the attribute.
									fd.setBaseFormatName( extAttrs[i].getDefault( ).toString( ) );

								}
								else
								{
									// otherwise derive the name from the
									// attribute name
									int index = attrName.indexOf( "_", 2 );
									fd.setBaseFormatName( attrName.substring( index + 1,
											attrName.length( ) - 1 ) );
								}

								fd.setExample( "" );

								fd.setDescription( extAttrs[i].getDescription( locale ) );
								userDefinedFormatList.add( fd );
							}
						}
					}// for
				}
				// we look in the format property of the item.
				// If not empty, we get the format baseName.
				// If not already in the list of user defined formats, we add an
				// entry instead of adding a specific property for the item
				// format.
				String formatName = dataItem.getFormat( );
				String baseFormatName = "";
				SASFormatAttributes formatAttrs = null;
				// An invalid format name is ignored, and so is any format that is not
				// user-defined; either way baseFormatName stays empty and nothing is added.
				if ( ( formatName != null ) && ( formatName.length( ) > 0 ) )
				{
					try
					{
						formatAttrs = SASFormatDescriptionUtil.getFormatAttributes( formatName );
					}
					catch ( SASFormatException e )
					{
						// format name is invalid.
					}
				}
				if ( formatAttrs != null )
				{
					if ( formatAttrs.getType( ).equals( SASFormatCategory.USER_DEFINED_CATEGORY ) )
						baseFormatName = formatAttrs.getBaseFormatName( );
				}
				if ( baseFormatName.trim( ).length( ) > 0 )
				{
					// The current format is added only if it isn't already listed, so an extended
					// attribute with the same name does not produce a duplicate.
					if ( !inList( baseFormatName, userDefinedFormatList ) )
					{
						FormatDescription fd = new FormatDescription( );
						fd.setBaseFormatName( baseFormatName );
						fd.setExample( "" );
						fd.setDescription( "" );
						userDefinedFormatList.add( fd );
					}
				}
				// The user-defined category appears in the map only when at least one entry
				// exists.
				if ( !userDefinedFormatList.isEmpty( ) )
				{
					map.put( SASFormatCategory.USER_DEFINED_CATEGORY,
							RB.getStringResource( "BusinessQueryFormatAdapter.UserDefined.txt",
									locale ) );
				}
			}
			catch ( RemoteException ex )
			{
				// ignore exception we don't have user defined formats;
			}
		}
		return map;
	}

	/**
	 * A linear scan with exact, case-sensitive matching. Each entry must have a non-null base
	 * format name, or equals throws.
	 */
	private boolean inList( String candidate, List userDefinedFormats )
	{
		boolean retValue = false;
		for ( int i = 0; i < userDefinedFormats.size( ); i++ )
		{
			FormatDescription udfEntry = (FormatDescription) userDefinedFormats.get( i );
			String baseFormat = udfEntry.getBaseFormatName( );
			if ( baseFormat.equals( candidate ) )
			{
				retValue = true;
				break;
			}
		}
		return retValue;
	}

	@Override
	public List getFormatByType( Object formatCategory, Locale locale )
	{
		// Identity comparison against the category constant. Before getFormatTypes has run the
		// list is null, and the call falls through to the superclass.
		if ( ( formatCategory == SASFormatCategory.USER_DEFINED_CATEGORY )
				&& ( userDefinedFormatList != null ) )
		{
			return userDefinedFormatList;
		}
		List formats = super.getFormatByType( formatCategory, locale );

		return formats;
	}

}
