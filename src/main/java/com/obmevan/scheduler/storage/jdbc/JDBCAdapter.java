package com.obmevan.scheduler.storage.jdbc;

import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.common.DBException;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.StorageIfc;
import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.engine.ScheduleData;
import com.obmevan.scheduler.util.Logger;
import com.obmevan.scheduler.util.VectorArray;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * The JDBC Adapter that connects to a JDBC database.
 * Depends on configuration parameters specified in the ConfigReader.
 * This adapter uses additional components, the JobFileWriter,
 * JobFileReader and JobFileRemover, to store, read and remove
 * the job details kept in files.
 * The jdbc adapter must be connected before it can be used.
 * After it is no longer required, it must be disconnected.
 * @see		StorageIfc
 * @see		ConfigReader
 * @see		DBException
 */
public class JDBCAdapter implements StorageIfc
{	
	/** a connection to a datasource */
	Connection con;
	
	/** used to display date as string */
	SimpleDateFormat dateFormat;
        
	/** used to write a job to file */
	JobWriterIfc writer;

        /** used to read a job from file */
        JobReaderIfc reader;
        
        /** used to remove a job file */
        JobRemoverIfc remover;
        
        /** A LogWrapper reference */
        LogWrapper           log            = LogWrapper.getInstance();

        /* constants specifying the output , error and warning messages */
        static final String DATE_FORMAT = ConfigReader.getInstance().getDateFormat();

        /**
         * DB_DATE_FORMAT is spliced into the to_date and to_char calls in the SQL, while
         * DATE_FORMAT drives dateFormat in Java. Date strings pass between the two, so both must
         * describe the same layout, or to_date and dateFormat.parse fail.
         */
        static final String DB_DATE_FORMAT = ConfigReader.getInstance().getDBDateFormat();

        /**
         * Used when a job, a job name or the user info is null, or when the name is empty.
         */
        static final String ERR_001 = "Invalid or null Job";
        
        private static final String APP_NAME = "JDBCAdapter";

	/****************************
         PREPARED STATEMENTS
	****************************/
		private PreparedStatement verifyStatement ;

		private PreparedStatement addJobStatement1 ;

		private PreparedStatement addJobStatement2 ;

		private PreparedStatement updateJobStatement ;
                
                private PreparedStatement getJobsStatement;
        
                private PreparedStatement getUserStatement;
        
		private PreparedStatement getAllJobsStatement;
                
                private PreparedStatement getLatestJobStatement;

                private PreparedStatement getJobLocationStatement;

                private PreparedStatement getDueJobLocationStatement;
                
                private PreparedStatement monitorJobsStatement;
                                
                private PreparedStatement deleteJobStatement;
                
                private PreparedStatement deleteDueJobStatement;

	// constant SQL statements
	private static String verifyQuery = 
		"select count(*) from JobDescription where "+
		 " jobName=? and userId = ( select userId from UserInfo where "+
		 " userName=? )";
	
	/**
	 * The new userId is drawn from the database sequence userId through nextval, not supplied from
	 * Java.
	 */
	private static String addJobQuery1 = 
		"insert into UserInfo( userId, userName ) values( userId.nextval, ? )";
	
	private static String addJobQuery2 =
		new StringBuffer( "insert into JobDescription( userId, jobName, jobStatus, nextTime,jobLocation) values(?,?,?," +
                                  "to_date(?,'" ).append( DB_DATE_FORMAT ).append( "'),").append( "? )" ).toString();
	
	/**
	 * Like the other queries here, this finds userId with a scalar subquery on userName. UserInfo
	 * must therefore hold at most one row per userName: a second row makes the statement fail, and
	 * no row matches nothing.
	 */
	private static String deleteJobQuery = "delete from JobDescription "+
            "where jobName=? "+
            "and userId =  "+
            "( select userId from UserInfo where userName=? )";
        
        private static String deleteDueJobQuery="delete from JobDescription "+
            "where jobName=? "+
            "and userId =  "+
            "( select userId from UserInfo where userName=? )" +
            " and jobStatus = 0";
		
        
        private static String getJobLocationQuery = "select jobLocation from JobDescription where jobName = ? " + 
                " and UserId = ( select userid from UserInfo where userName=? )";
        
        private static String getDueJobLocationQuery = "select jobLocation from JobDescription where " +
                "jobName = ? " + " and UserId = ( select userid from UserInfo where userName=? )" +
                "and jobStatus = 0";
        
	private static String updateJobQuery = 
		new StringBuffer( "update JobDescription set JobStatus = ? where nextTime=to_date(?,'" ).append( DB_DATE_FORMAT ).append("')"+
		" and jobName = ? ").append( " and userId = ").append( "( select userId from UserInfo where userName=?)" ).toString();
	
	private static String getUserQuery = 
		"select userId from UserInfo where userName =? ";
        
	private static String getAllJobsQuery = 
                "select JobLocation,JobStatus from JobDescription where userId =  (select userId from "+
                "UserInfo where userName = ? )";
        
	/**
	 * This selects jobs of every user whose nextTime is at or before the given date, the date
	 * itself included. nextTime comes back as text in DB_DATE_FORMAT so that dateFormat.parse can
	 * read it.
	 */
	private static String getJobsQuery = 
                new StringBuffer( "select JobLocation," +
                "to_char(nextTime,'" )
                .append( DB_DATE_FORMAT )
                .append( "')" )
                .append( " from JobDescription where JobStatus = ?").append( " and nextTime <= ")
		.append( " to_date(?,'" ).append( DB_DATE_FORMAT ).append( "')" ).toString();
        
        /**
         * Newest nextTime first, so the first row is the latest scheduled event.
         */
        private static String getLatestJobQuery =
        
                new StringBuffer( "select jobLocation, to_char(nextTime,'" ).append( DB_DATE_FORMAT ).append( "')" )
                .append( " from JobDescription where jobName = ? and UserId = " )
                .append( "( select userId from UserInfo where userName = ? ) " )
                .append( " order by nextTime desc" ).toString();
                
        private static String monitorJobsQuery = "select JobLocation,JobStatus from JobDescription where jobName=? and "+
                "userId = (select userId from UserInfo where userName=?)";
                
				
	private static int count = 0;
        
	/**
	 * connect sets fileLocation from the configuration, and each addJob replaces it with the
	 * location of the file just written.
	 */
	private String fileLocation;
	
    /**
     * Constructor for jdbc adapter.
     * Sets the SimpleDateFormat to be used for storing date in the database
     * Creates the job file reader, remover and writer to be used for
     * the job details kept in files.
     * @throws	DBException
     */
     
    public JDBCAdapter()
        throws DBException
    {          
        // shutdown sets these to null, and connect creates them again.
        dateFormat=new SimpleDateFormat( DATE_FORMAT );
        
        this.reader = new JobFileReader();
        
        this.remover = new JobFileRemover();
        
        this.writer = new JobFileWriter();
    }

    /**
     * checks whether a Job with the given name and user already exists
     * @param	name, the name of the job
     * @param	user, the user info
     * @return  a boolean, true if the Job exists, false otherwise
     * @throws	DBException
     */
     
    public synchronized boolean doesExist( String name, UserInfoIfc user ) 
        throws DBException
    {
        if(name==null||name.length()<=0||user==null)
        {
            log.writeLog(APP_NAME, ERR_001 );
            throw new DBException( ERR_001 );
        }
        
        garbageCollect();
        
        ResultSet resultSet=null;
        
        try
        {
            verifyStatement.setString( 1, name );
            verifyStatement.setString( 2, user.getUserIdentifier() );
            if( isOpen() )
	        resultSet = verifyStatement.executeQuery();
	    else
	    {
                log.writeLog(APP_NAME,"Database Server not running. Please contact the System administrator" );
                throw new DBException("Database Server not running. Please contact the System administrator");
	    }
            
            if( resultSet.next() )
            {    
                if( resultSet.getInt(1)> 0 )
                    return true;
            }
            verifyStatement.clearParameters();
            verifyStatement.clearWarnings();
            return false;
        }
        catch (SQLException sqle)
        {
            log.writeLog(APP_NAME,sqle );
            Logger.log(Logger.DEBUG,  sqle);
            throw new DBException( sqle.getMessage() );
        }
            
        finally
        {
            closeResultSet( resultSet );
        }    
    }
    
    /**
     * Returns the user id of a specified user 
     * @param	userName, the name of the user
     * @return  the user id
     * @throws	DBException
     */  
    protected int getUserId( String userName ) 
        throws DBException
    {
        if(userName==null||userName.length()<=0)
        {
            log.writeLog(APP_NAME,"Invalid User Name" );
            throw new DBException( "Invalid user name" );
        }
        garbageCollect();
        
        int userId = -1;
        
        ResultSet resultSet = null;
        try
        {            
            getUserStatement.setString( 1, userName );
            if( isOpen() )
	        resultSet = getUserStatement.executeQuery();
	    else
	    {
                log.writeLog(APP_NAME,"Database Server not running. Please contact the System administrator" );
                throw new DBException("Database Server not running. Please contact the System administrator");
	    }
                
            if( resultSet.next() )
            {    
                // A negative id stored in the table is treated like a missing user, and -1 is
                // returned.
                if ( ( userId = resultSet.getInt(1) )>=0)
                {
                    getUserStatement.clearParameters();
                    getUserStatement.clearWarnings();
                }    
                else
                {
                    userId = -1;
                    closeResultSet( resultSet );
                    return userId;
                }
            }
	    else
            {
		userId = -1;
		getUserStatement.clearParameters();
		getUserStatement.clearWarnings();
	    }
        }
        catch (SQLException sqle)
        {
            log.writeLog(APP_NAME,sqle );
            Logger.log(Logger.DEBUG,  sqle);
            throw new DBException( sqle.getMessage() );
        }
            
        finally
        {
            closeResultSet( resultSet );
        }    
        
        return userId;
    }

    /**
     * Adds the details of the specified Job to the 
     * jdbc database
     * @param	job, the job instance to be added
     * @return  a boolean, true if add is successful, false otherwise.
     * @throws	DBException
     */ 
    
    public synchronized boolean addJob( JobIfc job )
	throws DBException
    {
        if(job==null)
        {
            log.writeLog(APP_NAME,ERR_001 );
            throw new DBException(ERR_001  );
        }       
	
	garbageCollect() ;

        boolean result = false;
        
        try
	{
            String userName = job.getUserInfo().getUserIdentifier();

	    // getUserId returns -1 when the user has no row, and a UserInfo row is inserted next.
	    int userId = getUserId( userName );
           
	    if( userId == -1 )
	    {
		addJobStatement1.setString( 1, userName );
		int rows = 0;
	        if( isOpen() )
		    rows = addJobStatement1.executeUpdate();
		else
		{
	            log.writeLog(APP_NAME,"Database Server not running. Please contact the System administrator" );
	            throw new DBException("Database Server not running. Please contact the System administrator");
		}    
	
		Logger.log(Logger.DEBUG,"JDBCAdapter - added job "+job.getName() );

	    	if( rows != 1 )
		{
	            log.writeLog(APP_NAME,"Cannot add user "+userName );
		    throw new DBException(" Cannot add user "+userName );
		}
		// check again
		userId = getUserId( userName );
	    }

	    ScheduleData schedule = job.getSchedule();

	    // The job file is written before the row is inserted because the row stores its location.
	    // A null location returns false before any row is written.
	    fileLocation =  writer.writeJob( job );
	    if( fileLocation == null )
	    {
	        log.writeLog(APP_NAME,"Unable to get file location");
		return false;
	    }    

	    addJobStatement2.setInt( 1, userId );
	    addJobStatement2.setString( 2, job.getName() );
	    // New jobs start due, the status that getDueJobLocationQuery and deleteDueJobQuery
	    // select.
	    addJobStatement2.setInt( 3, JobIfc.STATUS_DUE );
	    addJobStatement2.setString( 4,dateFormat.format( schedule.nextTime().getTime() ) );
	    addJobStatement2.setString( 5, fileLocation );

	    int rows = 0;
	    if(isOpen())
		rows = addJobStatement2.executeUpdate();
	    else
	    {
	        log.writeLog(APP_NAME,"Database Server not running. Please contact the System administrator" );
	        throw new DBException("Database Server not running. Please contact the System administrator");
            }	    
	    
	    if( rows != 1 )
	    {
	        log.writeLog(APP_NAME,"Could'nt addd Job "+job.getName() );
		return false;
	    }
	    else result = true;
	    



	    addJobStatement1.clearParameters();
	    addJobStatement2.clearParameters();

	    addJobStatement1.clearWarnings();
	    addJobStatement2.clearWarnings();
	}
	catch( SQLException sqle )
	{
	    // A database error here is logged and reported as false rather than thrown.
	    log.writeLog(APP_NAME,sqle );
	    Logger.log(Logger.DEBUG,  sqle);
	    result = false;
	}

        return result;
    }
    
    
    /**
    * Removes the details of the specified Job from the
    * jdbc database
    * @param        name, the name of the job
    * @param        user, the user info
    * @return       a boolean, true if delete is successful, false otherwise.
    * @throws       DBException
    */

    public synchronized boolean deleteJob( String name, UserInfoIfc user )
    throws DBException
    {
        if ( name == null || name.length() == 0 || user == null )
        {
            log.writeLog(APP_NAME,ERR_001 );
            throw new DBException( ERR_001 );
        }

        garbageCollect() ;

        ResultSet resultSet = null;

                String tmpLoc = null;

                try
                {

                    getJobLocationStatement.setString( 1, name );
                    getJobLocationStatement.setString( 2, user.getUserIdentifier() );

                    if( isOpen() )
                            resultSet = getJobLocationStatement.executeQuery();
                    else
                    {
                log.writeLog(APP_NAME,"Database Server not running. Please contact the System administrator" );
                    throw new DBException( "Database Server not running. Please contact the System administrator" );
                    }

                    // Every matching row's job file is removed before any row is deleted.
                    while( resultSet.next() )
                    {
                    tmpLoc = resultSet.getString( 1 );

                    remover.removeJob( tmpLoc );
                    }

                    closeResultSet( resultSet );

                    deleteJobStatement.setString( 1, name );
                    deleteJobStatement.setString( 2, user.getUserIdentifier() );

                    int rows = 0;

                    if( isOpen() )
                    {
                            rows = deleteJobStatement.executeUpdate();

                        // Deleting zero rows raises DBException instead of returning false, and
                        // SQLException is turned into DBException below. This method therefore
                        // either returns true or throws.
                        if( rows < 1)
                        {
                                log.writeLog(APP_NAME,"Unable to delete Job " + name);
                            throw new DBException( "Unable to delete Job " + name );
                    }

                            else
                            {
                                    getJobLocationStatement.clearParameters();
                                    deleteJobStatement.clearParameters();
                                    getJobLocationStatement.clearWarnings();
                                    deleteJobStatement.clearWarnings();
                                    return true;
                            }
                    }
                    else
                    {
                log.writeLog(APP_NAME,"Database Server not running. Please contact the System administrator" );
                    throw new DBException( "Database Server not running. Please contact the System administrator" );
                    }


                                }

                catch( SQLException sqle )
                {
                    log.writeLog(APP_NAME,sqle );
                    Logger.log(Logger.DEBUG,  sqle);
                throw new DBException("Unable to access Job Repository."
                        +"Please contact the System Administrator ");

                }
        }

    /**
    * Removes the details of the specified Job from the
    * jdbc database, only where its status is 0
    * @param        name, the name of the job
    * @param        user, the user info
    * @return       a boolean, true if delete is successful
    * @throws       DBException
    */
    public synchronized boolean deleteDueJobs( String name, UserInfoIfc user )
    throws DBException
    {
        if ( name == null || name.length() == 0 || user == null )
        {
            log.writeLog(APP_NAME,ERR_001 );
            throw new DBException( ERR_001 );
        }

        garbageCollect() ;


		ResultSet resultSet = null;

               String tmpLoc = null;

		try
		{
		
                    getDueJobLocationStatement.setString( 1, name );
                    getDueJobLocationStatement.setString( 2, user.getUserIdentifier() );
                            
                    if( isOpen() )
		        resultSet = getDueJobLocationStatement.executeQuery();
		    else
		    {
        	        log.writeLog(APP_NAME,"Database Server not running. Please contact the System administrator" );
                        throw new DBException( "Database Server not running. Please contact the System administrator" );
		    }
                    
                    while( resultSet.next() )
                    {    
                        tmpLoc = resultSet.getString( 1 );
                        
                        remover.removeJob( tmpLoc );
                    }
                    
                    closeResultSet( resultSet );

                    deleteDueJobStatement.setString( 1, name );
                    deleteDueJobStatement.setString( 2, user.getUserIdentifier() );

                    int rows = 0;
                    
                    if( isOpen() )
                    {    
		        rows = deleteDueJobStatement.executeUpdate();
                        
                        // Only rows with status 0 count here, so a job whose rows all carry
                        // another status raises DBException.
                        if( rows < 1)
                        {
		        	log.writeLog(APP_NAME,"Unable to delete due Job " + name);
                                throw new DBException( "Unable to delete due Job " + name );
			}
		        
			else
			{
				getDueJobLocationStatement.clearParameters();
		    		deleteDueJobStatement.clearParameters();
		    		getDueJobLocationStatement.clearWarnings();
			    	deleteDueJobStatement.clearWarnings();
		    		return true;
			}    
		    }
		    else
		    {
        	        log.writeLog(APP_NAME,"Database Server not running. Please contact the System administrator" );
                        throw new DBException( "Database Server not running. Please contact the System administrator" );
		    }
                    
                    
				}
		catch( SQLException sqle )
                {
                    log.writeLog(APP_NAME,sqle );
                    Logger.log(Logger.DEBUG,  sqle);
                    throw new DBException("Unable to access Job Repository."
										+"Please contact the System Administrator ");
                    
                }
    }
    
    /**
     * Gets all jobs with the status given and that have
     * their next time before or equal to the specified
     * date.
     * Sets the status of the jobs found to 2 and updates them.
     * @param	date, the maximum value for next time field
     * @param	status, the status flag specified
     * @return  an array of job instances, or null if none found or on error
     * @throws	DBException
     */
     
    public synchronized JobIfc[] getJobs( Date date, int status )
    	throws DBException
    {
	Logger.log(Logger.DEBUG,"JDBCAdapter - in get jobs.");

	if(date == null)
        {
            log.writeLog(APP_NAME,ERR_001 );
            throw new DBException(ERR_001 );
        }	

        garbageCollect() ;

	ResultSet resultSet = null;

	Vector vector = new Vector();

	JobIfc jobs[] = null;
	JobIfc tJob = null;

	try
	{

	    getJobsStatement.setInt( 1, status );
	
	    getJobsStatement.setString( 2,dateFormat.format( date ) );
	
	    resultSet = getJobsStatement.executeQuery();
	   	
            while( resultSet.next() )
	    {
		Logger.log(Logger.DEBUG,"Adding Job..." );   

		tJob = reader.readJob( resultSet.getString(1) );
		if( tJob != null )
	    	{

		    Calendar cal=Calendar.getInstance();

		    // The schedule read from the job file is replaced by the nextTime stored in the row.
		    // This is what lets the updateJob call below, which matches on nextTime, find this
		    // same row when it tags the job.
		    cal.setTime( dateFormat.parse( resultSet.getString(2) ) );

		    //set the next time with the revised next time
	    	    tJob.getSchedule().setNextTime(cal);


		    vector.addElement( tJob );

        	}	    
   	    }
	    closeResultSet( resultSet );
	    getJobsStatement.clearParameters();
	    getJobsStatement.clearWarnings();
	}

	catch( Exception e )
	{
		// Any failure while reading rows, including a ParseException from the stored date, returns
		// null and tags no job.
		Logger.log(Logger.DEBUG,"JDBCAdapter - ex\n"+e.getMessage() );
		log.writeLog(APP_NAME,e );
		closeResultSet( resultSet );
		jobs = null;
		resultSet = null;
		tJob = null;
		return jobs;
	}

	closeResultSet( resultSet );
	try
	{
		Object all[] = VectorArray.VectorToArray( vector );
		if( all != null )
		{
	    		jobs = new JobIfc[ all.length ];
	    		for( int i = 0; i < all.length ; i++ )
			{
				jobs[i] = (JobIfc) all[i];
	    		}
	        }
	
	}
	catch( ClassCastException cce )
	{
	    jobs = null;
	    vector = null;
	    resultSet = null;
	    garbageCollect();
	    return jobs;
	}
	
	//disposal
        vector=null;
        resultSet=null;
        tJob=null;
	garbageCollect();


	//tag job

	if( jobs != null )
	{
		for( int i = 0; i < jobs.length ; i++ )
		{
			// Every returned job is written back with status 2. Rows inserted by addJob start at
			// 0, so a later call asking for status 0 no longer returns these jobs.
			jobs[i].setStatus( 2 );
			updateJob( jobs[i] );
		}
	}


	return jobs;

    }

    /**
     * Updates the details of the specified Job
     * @param	job, the job instance to be updated
     * @return  a boolean, true if update is successful, false otherwise.
     * @throws	DBException
     */
     
    public synchronized boolean updateJob( JobIfc job )
	throws DBException
    {
        if(job==null)
        {
            log.writeLog(APP_NAME,ERR_001 );
            throw new DBException(ERR_001 );
        }	

	garbageCollect();

	// result starts true, so a job that doesExist does not find also yields true without any
	// update being run.
	boolean result = true;

	// only existing jobs are updated
	if( doesExist( job.getName(), job.getUserInfo() ) )
	{
	    try
	    {
		updateJobStatement.setInt( 1, job.getStatus() );
		// The row is matched on nextTime as well as on name and user. The job's schedule must
		// still hold the time stored in the table; if it differs, no row matches and false is
		// returned.
		updateJobStatement.setString( 2, dateFormat.format( job.getSchedule().nextTime().getTime() ) );
		updateJobStatement.setString( 3, job.getName() );
		updateJobStatement.setString( 4, job.getUserInfo().getUserIdentifier() );
		if( updateJobStatement.executeUpdate() <= 0 )
		    result = false;
		else
		    Logger.log(Logger.DEBUG,"JDBCAdapter - updated job "+job.getName() );
	    	updateJobStatement.clearParameters();
	    	updateJobStatement.clearWarnings();
            } 
		    catch( SQLException sqle )
    		    {
		        log.writeLog(APP_NAME,sqle );
			Logger.log(Logger.DEBUG,  sqle);
			result = false;
    		    }
	}

	return result;
    }


    /**
     * Gets the jobs with the specified name of the specified user,
     * or all jobs of the user if no name is given.
     * @param	name, the name of the job
     * @param	user, the user information
     * @return  an array of job instances
     * @throws	DBException
     */
    
    public synchronized JobIfc[] monitorJobs( String name, UserInfoIfc user )
    throws DBException
{
    // error condition
    if( user == null )
    {
        log.writeLog(APP_NAME, "Null user info passed" );
        
        throw new DBException( "Null user info passed" );
    }

    // return all jobs of the user ...
    if ( name == null || name.length() <= 0 )
        return getAllJobs( user );
    

    // return only jobs specified, and only of this user ...
    
    garbageCollect();

    JobIfc jobs[] = null;

    ResultSet resultSet = null;

    Vector vector = new Vector();

    
    
    try
    {
        monitorJobsStatement.setString( 1, name );

        monitorJobsStatement.setString( 2, user.getUserIdentifier() );

        resultSet = monitorJobsStatement.executeQuery();

        while( resultSet.next() )
        {
            JobIfc job = reader.readJob( resultSet.getString(1) );
            
            // A null from readJob is logged and left out of the result.
            if( job != null )
            {
                // setting the job status ...
                job.setStatus( resultSet.getInt(2) );
        
                vector.addElement(job);
            }
            else
            {
                log.writeLog( APP_NAME, "Null job read" );
            }
        }

        closeResultSet( resultSet );

        monitorJobsStatement.clearParameters();

        monitorJobsStatement.clearWarnings();
    }
    catch( Exception e )
    {
            log.writeLog(APP_NAME, e);
            jobs = null;

            closeResultSet( resultSet );
            jobs = null;
            Logger.log(Logger.DEBUG, e );
            return jobs;
    }

    closeResultSet( resultSet );
    
    try
    {
        Object all[] = VectorArray.VectorToArray( vector );

        if( all != null )
        {
            jobs = new JobIfc[ all.length ];

            for( int i = 0 ; i < all.length ; i++ )
            {
                jobs[i] = (JobIfc) all[ i ];
            }
        }
    }
    catch( ClassCastException e )
    {
        Logger.log(Logger.DEBUG, e );
        jobs = null;
        vector = null;
        resultSet = null;
    }
    
    return jobs; 
}

    /**
     * Gets all jobs with the specified user id
     * This method does not update the job status
     * @param	user, the user information
     * @return  an array of job instances
     * @throws	DBException
     */
     
    protected JobIfc[] getAllJobs( UserInfoIfc user )
	throws DBException 
    {
	
	// error condition
	if( user == null )
	{
            log.writeLog(APP_NAME, "Null user info passed" );

            throw new DBException( "Null user information" );
	}

        garbageCollect();

	JobIfc jobs[] = null;

	ResultSet resultSet = null;

	Vector vector = new Vector();

	// A failure in this block is logged but not thrown. Because jobs is reassigned below, whatever
	// was collected before the failure is still returned.
	try
	{
	    getAllJobsStatement.setString( 1, user.getUserIdentifier() );
	    resultSet = getAllJobsStatement.executeQuery();
	   	
            while( resultSet.next() )
	    {
		JobIfc job = reader.readJob( resultSet.getString(1) );
		if( job != null )
			job.setStatus( resultSet.getInt(2) );

		if( job != null )
	    	    vector.addElement( job );
   	    }
	    getAllJobsStatement.clearParameters();
	    getAllJobsStatement.clearWarnings();
	}

	catch( Exception sqle )
	{
            log.writeLog(APP_NAME,sqle );
            jobs = null;

            Logger.log(Logger.DEBUG,  sqle);
	}
	
	finally
	{
            closeResultSet( resultSet );

            resultSet = null;        
	}

	try
	{
		Object all[] = VectorArray.VectorToArray( vector );
		if( all != null )
		{
	    		jobs = new JobIfc[ all.length ];
	    		for( int i = 0; i < all.length ; i++ )
			{
				jobs[i] = (JobIfc) all[i];
	    		}
	        }
		else
		{
			return null;
		}
	}

	catch( ClassCastException cce )
	{
            Logger.log(Logger.DEBUG,  cce);
            jobs = null;
            vector = null;
	}	
	
	return jobs;
    }

    /**
     * Gets the latest scheduled event for the specified
     * Job and user.
     * @param	name, the name of the job to be searched
     * @param	user, the user information
     * @return  a Job instance
     * @throws	DBException
     */
     
    public synchronized JobIfc getLatestJob( String name, UserInfoIfc user )
    	throws DBException 
    {
        if(!(name==null||name.length()<=0||user==null))
        {
            garbageCollect();

            JobIfc job = null;

            ResultSet resultSet=null;

            try
            {
                getLatestJobStatement.setString( 1, name );

                getLatestJobStatement.setString( 2, user.getUserIdentifier() );

                resultSet = getLatestJobStatement.executeQuery();

                // Rows come newest nextTime first, so only the first row is read. A null from
                // readJob fails at getSchedule, is caught below, and null is returned.
                if( resultSet.next() )
                {
                    job = reader.readJob( resultSet.getString(1) );

                    Calendar cal = Calendar.getInstance();

                    cal.setTime( dateFormat.parse( resultSet.getString(2) ) );

                    //set the next time with the revised next time
                    job.getSchedule().setNextTime(cal);

                }

                getLatestJobStatement.clearParameters();
                getLatestJobStatement.clearWarnings();
            }
            catch(Exception e)
            {
                log.writeLog(APP_NAME,e );
                job = null;
                Logger.log(Logger.DEBUG, e );
            }

            finally
            {
                closeResultSet( resultSet );
            }

            return job;
        }
        else
        {
            log.writeLog(APP_NAME, "Job id is null or of zero length ");
            throw new DBException("Job id is null or of zero length ");
        }
    }

    /**
     * Finalises the jdbc adapter - in case it is not already
     * shutdown.
     * @throws	Throwable
     */
     
    protected void finalize()
    	throws Throwable
    {
        try 
	{
            // shutdown catches its own exceptions, so this catch is a second guard.
            shutdown() ;
        } 
	catch( Exception e )
        {
	    Logger.log(Logger.DEBUG,e );
	}
    }

    /**
     * Closes the specified resultset
     * @param	resultSet, the resultSet to be closed
     * @throws	DBException
     */
     
    private void closeResultSet( ResultSet resultSet )
	throws DBException
    {
	try
	{	
	    // A failure to close is logged and not thrown, so the caller's own cleanup carries on.
	    if( resultSet != null )
		resultSet.close();
	}
	catch( SQLException sqle )
    	{
            log.writeLog(APP_NAME,sqle );
            Logger.log(Logger.DEBUG, sqle);
        }
        
        resultSet = null;
    }
    
    /**
     * checks whether the jdbc adapter is open
     * @return  a boolean, true if open, false otherwise
     */
     
    private boolean isOpen()
    {
	boolean isOpen = false;
	// A null connection and a failing isClosed both count as not open.
	if( con != null )
	    try
	    {
	       isOpen = !con.isClosed();
	    }
	    catch( SQLException sqle )
    	    {
                Logger.log(Logger.DEBUG, sqle);
		log.writeLog(APP_NAME,sqle );
	    }
	return isOpen;
    }


    /**
     * calls the Garbage collector on every sixth call
     */
     
    private void garbageCollect()
    {
	count++;
	// count is static and shared by all instances. Starting from 0, calls one to five only
	// increment it; the sixth makes it 6, runs System.gc and resets it to 0.
	if( count > 5 )
	{
	    System.gc();
	    count = 0;
	}
    }

    /**
     * shuts down the jdbc adapter
     * closes the prepared statements and the database connection
     */
     
    private void shutdown()
    {
	try
	{	
   	    // Statements are closed before the connection. Each null check covers a connect that
   	    // stopped partway.
   	    if( addJobStatement1 != null )
		addJobStatement1.close();

	    if( addJobStatement2 != null )
            	addJobStatement2.close();
            
	    if( verifyStatement != null )            	
                verifyStatement.close();

            if( deleteJobStatement != null )
                deleteJobStatement.close();

            if( deleteDueJobStatement != null )
                deleteDueJobStatement.close();
            
	    if( updateJobStatement != null )
                updateJobStatement.close();

	    if( getUserStatement != null )
                getUserStatement.close();

	    if( getAllJobsStatement != null )
                getAllJobsStatement.close();
                
	    if( getJobsStatement != null )
                getJobsStatement.close();
                
	    if( getLatestJobStatement != null )
                getLatestJobStatement.close();

            if( getDueJobLocationStatement != null )
                getDueJobLocationStatement.close();

            if( getJobLocationStatement != null )
                getJobLocationStatement.close();

            if( monitorJobsStatement != null )
                monitorJobsStatement.close();
            
            if( isOpen() )
            	con.close();

            // After this, reader, writer and remover are null until connect creates them again.
            dateFormat = null;
            writer = null;
            
            reader = null;
            
            remover = null;
	}
	catch( Exception e )
        {
	    log.writeLog(APP_NAME,e );
            Logger.log(Logger.DEBUG, e );
	}
    }
    
    /**
     * Initialises the jdbc adapter
     * creates a database connection, and also creates the various
     * prepared statements to be used by the adapter.
     * @see	ConfigReader
     * @throws	DBException
     */
     
    public synchronized void connect()
	throws DBException
    {	
	try
	{	
	    // Loading the driver class by name registers it with DriverManager before getConnection is
	    // called.
	    Class.forName( ConfigReader.getInstance().getDriver() );
			
	    String dsn =  ConfigReader.getInstance().getDSN();	
	    String user = ConfigReader.getInstance().getUser();
	    String password = ConfigReader.getInstance().getPassword();

	    fileLocation = ConfigReader.getInstance().getFileLocation();
	    dateFormat = new SimpleDateFormat( DATE_FORMAT );
	    reader = new JobFileReader();
	    remover = new JobFileRemover();
	    writer = new JobFileWriter();
	

   	    con = DriverManager.getConnection( dsn, user, password );
            
            // If any prepareStatement fails, the catch blocks call shutdown. This closes the
            // statements already prepared and the connection, then throws DBException with the
            // message.
            addJobStatement1 = con.prepareStatement( addJobQuery1 );

            addJobStatement2 = con.prepareStatement( addJobQuery2 );
            
            verifyStatement = con.prepareStatement( verifyQuery );
            
            deleteJobStatement = con.prepareStatement( deleteJobQuery );

            deleteDueJobStatement = con.prepareStatement( deleteDueJobQuery );
						
	    updateJobStatement = con.prepareStatement( updateJobQuery );

	    getUserStatement = con.prepareStatement( getUserQuery );
            
	    getAllJobsStatement = con.prepareStatement( getAllJobsQuery );

	    getJobsStatement = con.prepareStatement( getJobsQuery );

	    getLatestJobStatement = con.prepareStatement( getLatestJobQuery );
            
            getDueJobLocationStatement = con.prepareStatement( getDueJobLocationQuery );
            
            getJobLocationStatement = con.prepareStatement( getJobLocationQuery );
            
            monitorJobsStatement = con.prepareStatement( monitorJobsQuery );
	}
	catch( ClassNotFoundException e )
        {
            log.writeLog(APP_NAME,e );
	    shutdown();
            Logger.log(Logger.DEBUG, e );
	    throw new DBException( e.getMessage() );
       	}
        catch( SQLException e )
        {
            log.writeLog(APP_NAME,e );
	    shutdown();
            Logger.log(Logger.DEBUG, e );
	    throw new DBException( e.getMessage() );
        }
	catch( Exception e )
	{
            log.writeLog(APP_NAME,e );
	    shutdown();
            Logger.log(Logger.DEBUG, e );
	    throw new DBException( e.getMessage() );
	}
     }
     
     /**
     shuts down the jdbc connection
     */
     public synchronized void disconnect()
     {
         shutdown();
     }
 }
