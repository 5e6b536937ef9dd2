package com.obmevan.scheduler.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;

/**
 * Matches the text after the first dot of a name, ignoring case. Filter strings hold the extension
 * without a leading dot.
 */
public class IOFileFilter implements FilenameFilter {

	    /**
	     * Filter that accepts every name.
	     */
	    public static final IOFileFilter NOFilter 	= new IOFileFilter("");

	    /**
	     * Store the extension to filter in this string array.
	     */
	    private String[] asFilter	= new String[0];

	    /**
	     * Constructor for filter based on single extension.
	     */
	    public IOFileFilter(String sFilter)
	    {
	        // A null or empty extension leaves the filter list empty, which accepts every name.
	        // NOFilter relies on this.
	        if(sFilter != null && sFilter.length()>0)
	        {
	            asFilter = new String[1];
	            asFilter[0] = sFilter.toUpperCase();
	        }
	    }

	    /**
	     * Constructor for filter based on multple extension.
	     */
	    public IOFileFilter(String[] sFilter)
	    {
	        // A null or empty array sets the list to null, which also accepts every name.
	        if(sFilter != null && sFilter.length>0)
	        {
	            asFilter = new String[sFilter.length];
	            for(int i=0; i< sFilter.length; i++)
	                asFilter[i] = sFilter[i].toUpperCase();
	        }
	        else
	            asFilter = null;

	    }

	    /**
	     * Accept method for this class
	     * @param dir   Directory under filter
	     * @param name  Name of Object
	     * @return boolean value true or false
	     */
	    public boolean accept(File dir, String name)
	    {
	        int iPos = -1;
	        String sExt = null;
	        boolean bReturn = false;

	        //If the there are no expressions accept the file
	        if(asFilter != null && asFilter.length>0)
	        {
	            if(name!=null && name.length()>0)
	            {
	                // Uses the first dot: "a.tar.gz" yields "TAR.GZ", not "GZ".
	                iPos = name.indexOf('.');

	                if(iPos != -1)
	                {
	                    // A name ending in a dot yields an empty extension, which matches nothing
	                    // and is not checked as a directory.
	                    sExt = name.substring(iPos+1);

	                    if(sExt != null)
	                        sExt = sExt.toUpperCase();

	                    for(int i=0; i< asFilter.length; i++ )
	                    {
	                        if(sExt != null && sExt.length()>0)
	                        {
	                            if(asFilter[i] != null && asFilter[i].length()>0)
	                            {
	                                // After upper-casing both sides, a zero from compareTo is an
	                                // exact match.
	                                if( asFilter[i].compareTo(sExt) == 0)
	                                    return true;
	                            }
	                        }
	                    }
	                }
	                else
	                {
	                    //Without an extension accept only directories
	                    try {
	                        // Names without a dot pass only if they are directories, which lets
	                        // Drive descend into them. A directory whose name contains a dot is
	                        // judged by its extension instead.
	                        String sDirPath = dir.getAbsolutePath();
	                        if (sDirPath != null) {
	                          // Paths are joined with a backslash separator.
	                          if (!sDirPath.endsWith("\\")) {
	                            sDirPath += "\\";
	                          }
	                        }
	                        if( IOHelper.isDirectory(sDirPath + name))
	                            bReturn = true;
	                    }
	                    catch(FileNotFoundException fnfe)
	                    {
	                        // When the lookup fails, the name is rejected.
	                        System.err.println("accept: "+fnfe);
	                        bReturn = false;
	                    }
	                }
	            }
	        }
	        else
	            bReturn = true;

	        return bReturn;
	    }
	}
