package com.obmevan.scheduler.util;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Path helpers. The String-based checks accept only absolute paths; a relative path is treated as
 * not found even if it exists under the working directory.
 */
public class IOHelper
{

    /**
     *  Method name : isFile(String filePath)
     *  Description : Check whether the source path is a valid file.
     *  @param filePath
     *  @return boolean
     */
    public static boolean isFile(String filePath) throws FileNotFoundException
    {
        // Never returns false: the result is true, or a FileNotFoundException is thrown for a
        // relative path, a missing path or a directory.
        boolean fileExists = false;
        fileExists = isFile(getFileObject(filePath));
        return fileExists;
    }

    /**
     *  Method name : doesFileExist(String filePath)
     *  Description : Check whether the source path is a valid file.
     *  @param filePath
     *  @return boolean
     */
    public static boolean doesFileExist(String filePath)
    {
        boolean fileExists = false;
        try
        {
            // Turns every FileNotFoundException into false, so relative paths, missing paths and
            // directories all give false.
            fileExists = isFile(getFileObject(filePath));
        }
        catch(FileNotFoundException fnfe)
        {
            fileExists = false;
        }
        return fileExists;
    }

    /**
     *  Method name : isDirectory(String dirPath)
     *  Description : Check whether the source path is a valid directory
     *  @param dirPath
     *  @return boolean
     */
    public static boolean isDirectory(String dirPath) throws FileNotFoundException
    {
        boolean dirExists = false;
        // Like isFile(String), this returns true or throws; it never returns false.
        dirExists = isDirectory(getFileObject(dirPath));
        return dirExists;
    }

    /**
     *  Method name : doesDirectoryExist(String dirPath)
     *  Description : Check whether the source path is a valid directory
     *  @param dirPath
     *  @return boolean
     */
    public static boolean doesDirectoryExist(String dirPath)
    {
        boolean dirExists = false;
        try
        {
            dirExists = isDirectory(getFileObject(dirPath));
        }
        catch(FileNotFoundException fnfe)
        {
            dirExists = false;
        }
        return dirExists;
    }

    /**
     *  Method name : deleteFile(String filePath)
     *  Description : Delete the source file from path
     *  @param filePath
     *  @return boolean
     */
    public static boolean deleteFile(String filePath)
    {
        boolean isDeleted = false;
        try
        {
            // False covers three cases: a relative path, a path that is not a regular file (the
            // reason goes to stderr), and a failed delete.
            isDeleted = deleteFile(getFileObject(filePath));
        }
        catch(FileNotFoundException fnfe)
        {
            System.err.println(fnfe.getMessage());
            isDeleted = false;
        }
        return isDeleted;
    }

    /**
     *  Method name : deleteFile(String[] filePath)
     *  Description : Delete each source file from the paths; returns the result of the last deletion
     *  @param filePath
     *  @return boolean
     */
    public static boolean deleteFile(String[] filePath)
    {
        boolean isDeleted = false;
        if (filePath != null && filePath.length > 0)
        {
            // Every path is attempted, but only the last result is returned, so earlier failures
            // are lost. A null or empty array returns false.
            for (int ii = 0; ii < filePath.length; ii++)
            {
                isDeleted = deleteFile(filePath[ii]);
            }
        }
        return isDeleted;
    }

    /**
     *  Method name : moveFile(String sourceFilePath, String destFilePath)
     *  Description : Move the file from sourceFilePath to destFilePath.
     *  @param sourceFilePath
     *  @param destFilePath
     *  @return boolean
     */
    public static boolean moveFile(String sourceFilePath, String destFilePath)
    {
        File destFile = null;
        File srcFile = null;
        // The source must be an existing file given by an absolute path, or nothing is moved.
        boolean isMoved = doesFileExist(sourceFilePath);
        if (isMoved)
        {
            // A null destFilePath makes new File throw NullPointerException instead of returning
            // false.
            destFile = getFileObject(destFilePath).getAbsoluteFile();
            isMoved = (destFile != null) ? true : false;
            if (isMoved)
            {
                // A missing or relative parent directory is passed to createDirectory, which
                // builds any missing levels.
                isMoved = doesDirectoryExist(destFile.getParent());
                if (! isMoved)
                    isMoved = createDirectory(destFile.getParent());
            }
        }
        if (isMoved)
        {
            srcFile = getFileObject(sourceFilePath);
            if (srcFile != null)
                isMoved = srcFile.renameTo(destFile);
        }
        return isMoved;
    }

    /**
     *  Method name : getFileExtension(String filePath)
     *  Description : Returns the file type/extension from the file path
     *  @param filePath
     *  @return String
     */
    public static String getFileExtension(String filePath)
    {
        int index = -1;
        String fileExtn = null;
        if (filePath != null && filePath.length() > 0)
        {
            // The extension is the text after the last dot, e.g. "/x/a.tar.gz" gives "gz" and
            // "/x/a." gives "". With no dot or an empty path the result is null.
            index = filePath.lastIndexOf(".", filePath.length());
            // A dot in a directory name is not an extension.
            if (index != -1 && index > filePath.lastIndexOf(File.separatorChar))
            {
                try
                {
                    fileExtn = filePath.substring(index + 1, filePath.length());
                }
                catch (StringIndexOutOfBoundsException sioobe)
                {
                    System.err.println("getFileExtension: " + sioobe);
                }
            }
        }
        return fileExtn;
    }

    /**
     *  This method will return a File object from the specified path
     *  @param path
     *  @return File
     */
    private static File getFileObject(String path)
    {
        File fileObj = new File(path);
        return fileObj;
    }

    /**
     *  This method will check whether the file specified exists at the given path
     *  @param fileObj
     *  @return boolean
     *  @throws FileNotFoundException
     */
    private static boolean isFile(File fileObj) throws FileNotFoundException
    {
        // Relative paths are rejected before any existence check, so the result never depends on
        // the working directory.
        if (fileObj.isAbsolute())
        {
            if (fileObj.isFile())
                return true;

            // This also covers a path that exists but is a directory.
            throw new FileNotFoundException("File not found: " + fileObj.getAbsolutePath());
        }
        else
            throw new FileNotFoundException("The path specified is not absolute: " + fileObj.getAbsolutePath());
    }

    /**
     *  This method will check whether a directory exists at the given path
     *  @param fileObj
     *  @return boolean
     *  @throws FileNotFoundException
     */
    private static boolean isDirectory(File fileObj) throws FileNotFoundException
    {
        if (fileObj.isAbsolute())
        {
            if (fileObj.isDirectory())
                return true;

            throw new FileNotFoundException(fileObj.getAbsolutePath() + " directory not found at specified location");
        }
        else
            throw new FileNotFoundException("The path specified is not absolute: " + fileObj.getAbsolutePath());
    }

    /**
     *  This method would delete the specified file
     *  @param fileObj
     *  @return boolean
     *  @throws FileNotFoundException
     */
    private static boolean deleteFile(File fileObj) throws FileNotFoundException
    {
        boolean isDeleted = false;
        // isFile throws for relative or missing paths, so false can be returned here only when
        // delete() fails.
        if (isFile(fileObj))
        {
            if (fileObj.delete())
                isDeleted = true;
        }
        return isDeleted;
    }

    /**
     *  Method name : createDirectory(String aPath)
     *  This method would create a directory at the absolute path specified
     *  @param aPath
     *  @return boolean
     */
    public static boolean createDirectory(String aPath)
    {
        File dirObj = null;
        boolean isDirCreated = false;
        try
        {
            dirObj = new File(aPath);
            // An existing absolute directory returns true without calling mkdirs. A relative path
            // throws here, so mkdirs resolves it against the working directory.
            isDirCreated = isDirectory(aPath);
        }
        catch (java.io.FileNotFoundException fnfe) {}
        try
        {
            if(dirObj != null)
            {
                if (!isDirCreated)
                    isDirCreated = dirObj.mkdirs();
            }
        }
        catch(RuntimeException re) {}
        return isDirCreated;
    }

    //End of IOHelper
}
