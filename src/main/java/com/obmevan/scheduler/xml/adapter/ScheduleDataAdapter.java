package com.obmevan.scheduler.xml.adapter;

import com.obmevan.scheduler.common.converter.OptionParameter;
import com.obmevan.scheduler.common.converter.Parameter;
import com.obmevan.scheduler.common.converter.ScheduleDataConstructor;
import com.obmevan.scheduler.engine.ScheduleData;
import com.obmevan.scheduler.util.DateCheck;
import com.obmevan.scheduler.xml.XMLElement;
import com.obmevan.scheduler.xml.XMLException;
import com.obmevan.scheduler.xml.XMLLoader;
import com.obmevan.scheduler.xml.XMLUtility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements the interface <code>XMLElement</code>, and provides
 * functionality to extract out information about <i>com.obmevan.scheduler.engine.ScheduleData</i>
 * information from xml document,and convert the information into a 
 * com.obmevan.scheduler.engine.ScheduleData object.
 * 
 * @see com.obmevan.scheduler.engine.ScheduleData
 */
public class ScheduleDataAdapter implements XMLElement
{

	/**
	 * Method implemented from <code>XMLElement</code> interface that 
	 * is responsible for constructing a <code>com.obmevan.scheduler.engine.ScheduleData</code> object 
	 * from the specified xml node.
	 * 
	 * @param node is the node that contains the information about a <code>com.obmevan.scheduler.engine.ScheduleData</code> object.
	 * @param loader is used to validate the xml tags with the specified DTD. If 
	 * no value is passed, then the tags are not validated against any DTD.
	 * @return the <code>com.obmevan.scheduler.engine.ScheduleData</code> object constructed as a java.lang.Object.
	 * @see com.obmevan.scheduler.xml.XMLElement#readElement(Node,XMLLoader)
	 * @see XMLException
	 */
	public Object readElement(Node node,XMLLoader loader) throws XMLException
	{
		OptionParameter minuteParam 			= null;
		OptionParameter hourParam 				= null;
		OptionParameter monthParam 				= null;
		OptionParameter dayOfMonthParam 		= null;
		OptionParameter dayOfWeekParam 			= null;
		Hashtable attList						= null;
		Parameter scheduleDataParam				= null;
		Element[] childNodes					= null;
		String nodeName 						= null;
		Object retObj 							= null;
		XMLElement obj 							= null;
		Object[] objArray						= null;
		ScheduleData schedule					= null;
		ScheduleDataConstructor construct		= null;
		Node child 								= null;

		if(node==null) throw new XMLException("Null node object passed");

		try
		{
			//Instantiate all the objects
			minuteParam = new OptionParameter();
			// A fresh Parameter is built on every call, so nothing carries over between schedules
			// read by the same adapter.
			scheduleDataParam = new Parameter();
			construct = new ScheduleDataConstructor();

			//validate the node
			if(loader!=null)
			{
				// validate returns null when the node matches the DTD; any other result is treated
				// as a mismatch.
				if(loader.validate(node)!=null)
					throw new XMLException(node+" does not match DTD");
			}//end of if

			//Don't want to have any white space characters between the tags
			// get all the nodes under the node specified
			childNodes = XMLUtility.getElements(node.getChildNodes());
			// A schedule needs at least one child element; an empty tag is rejected before any
			// Parameter field is set.
			if(childNodes==null || childNodes.length<=0) throw new XMLException("No child nodes defined for : "+ node.getNodeName());

			//go through each of the child of the specified node
			for(int index=0;index < childNodes.length;index++)
			{
				//get the current child
				child = childNodes[index];
				if(child.getNodeType()!=Node.TEXT_NODE)
				{
					nodeName = child.getNodeName();
					//if the node name is null or of length 0
					if(nodeName==null || nodeName.length()<=0) throw new XMLException("Null or zero-length node name defined for: "+node.getNodeName());
					//get the specific adapter for this child
					obj = XMLUtility.getInstanceForXMLElement(child);
					//construct all the objects necessary for constructing an Schedule

					//Minute
					if(nodeName.equalsIgnoreCase("MIN"))
					{
						// Each setter overwrites the fields it sets, so if a field appears twice,
						// for example MIN followed by MIN_HOUR, the later tag wins.
						minuteParam = (OptionParameter)obj.readElement(child,loader);
						setMinuteParams(scheduleDataParam,minuteParam);
						continue;
					}

					//Hour
					if(nodeName.equalsIgnoreCase("HOUR"))
					{
						hourParam =(OptionParameter)obj.readElement(child,loader);
						setHourParams(scheduleDataParam,hourParam);
						continue;
					}

					// The MIN_HOUR adapter is expected to return an array holding the minute
					// option at index 0 and the hour option at index 1.
					if(nodeName.equalsIgnoreCase("MIN_HOUR"))
					{
						objArray = (Object[])obj.readElement(child,loader);
						setMinuteParams(scheduleDataParam,(OptionParameter)objArray[0]);
						setHourParams(scheduleDataParam,(OptionParameter)objArray[1]);
						continue;
					}

					//Month
					if(nodeName.equalsIgnoreCase("MONTH"))
					{
						monthParam =(OptionParameter)obj.readElement(child,loader);
						setMonthParams(scheduleDataParam,monthParam);
						continue;
					}

					//date of month
					if(nodeName.equalsIgnoreCase("DAYOFMONTH"))
					{
						dayOfMonthParam =(OptionParameter)obj.readElement(child,loader);
						setDOMParams(scheduleDataParam,dayOfMonthParam);
						continue;
					}

					//Day of week
					if(nodeName.equalsIgnoreCase("DAYOFWEEK"))
					{
						dayOfWeekParam =(OptionParameter)obj.readElement(child,loader);
						setDOWParams(scheduleDataParam,dayOfWeekParam);
						// Child names that match none of the tags above are skipped without error.
						continue;
					}
				}//end of if(child.getNodeType()!=Node.TEXT_NODE)
			}//end of for(int index=0;index < childNodes.length;index++)

			//Check for attributes
			attList = XMLUtility.getAttributeAsProperties(node);
			if(attList!=null)
			{
				//check if startdate is defined
				String startDate = (String)attList.get("startdate");
				if(startDate!=null)
				{
					setStartDate(scheduleDataParam,startDate);
				}
				String endDate = (String)attList.get("enddate");
				if(endDate!=null)
				{
					setEndDate(scheduleDataParam,endDate);
				}
			}//end of if(attList!=null)

			//validate the parameter object
			scheduleDataParam.validate();
			//construct the schedule
			schedule = construct.constructSchedule(scheduleDataParam);
			retObj = schedule;
		}//end of try
		catch(XMLException xmlEx)
		{
			obj = null;
			schedule = null;
			throw xmlEx;
		}
		catch(Exception ex)
		{
			obj = null;
			schedule = null;
			ex.printStackTrace();
			throw new XMLException(ex.getMessage());
		}
		finally
		{
			obj = null;
			schedule = null;
			node = null;
		}
		return retObj;
	}//end of readElement(Node node,XMLLoader loader) throws XMLException

	/**
	 * Dummy implementation of <code>XMLElement</code> interface method
	 * 
	 * @param doc is the xml <i>Document</i> object
	 * @param obj is the object to be converted to a xml tag.
	 * @return always null.
	 * @see com.obmevan.scheduler.xml.XMLElement#writeElement(Document,Object)
	 * @see XMLException
	 */
	public Node writeElement(Document doc,Object obj) throws XMLException
	{
		return null;
	}//end of writeElement(Document doc,Object obj) throws XMLException

	/**
	 * Sets the OptionParameter object to the Parameter minute parameters
	 * @param param is the Parameter object to be set
	 * @param OParam is the OptionParameter object that be set to param
	 * */
	private void setMinuteParams(Parameter param,OptionParameter OParam)
	{
		// A type other than Specific, Range or Values leaves param unchanged. A null type throws a
		// NullPointerException, which readElement wraps as an XMLException.
		String type = OParam.getType();
		if(type.equalsIgnoreCase("Specific"))
		{
			param.sMinute = OParam.getFromValue();
			param.rMin = "sminute";
		}
		else if(type.equalsIgnoreCase("Range"))
		{
			param.fMinute = OParam.getFromValue();
			param.tMinute = OParam.getToValue();
			param.stMinute = OParam.getStepValue();
			param.rMin = "rminute";
		}
		else if(type.equalsIgnoreCase("Values"))
		{
			param.vMin = OParam.getValues();
			param.rMin = "vminute";
		}
	}//end of setMinuteParams(Parameter param,OptionParameter OParam)

	/**
	 * Sets the OptionParameter object to the Parameter hour parameters
	 * @param param is the Parameter object to be set
	 * @param OParam is the OptionParameter object that be set to param
	 * */
	private void setHourParams(Parameter param,OptionParameter OParam)
	{
		String type = OParam.getType();
		if(type.equalsIgnoreCase("Specific"))
		{
			param.sHour = OParam.getFromValue();
			param.rHr = "shour";
		}
		else if(type.equalsIgnoreCase("Range"))
		{
			param.fHour = OParam.getFromValue();
			param.tHour = OParam.getToValue();
			param.stHour = OParam.getStepValue();
			param.rHr = "rhour";
		}
		else if(type.equalsIgnoreCase("Values"))
		{
			param.vHour = OParam.getValues();
			param.rHr = "vhour";
		}
	}//end of setHourParams(Parameter param,OptionParameter OParam)

	/**
	 *  Sets the OptionParameter object to the Parameter date of month parameters
	 * @param param is the Parameter object to be set
	 * @param OParam is the OptionParameter object that be set to param
	 * */
	private void setDOMParams(Parameter param,OptionParameter OParam)
	{
		String type = OParam.getType();
		if(type.equalsIgnoreCase("Specific"))
		{
			param.sDayMonth = OParam.getFromValue();
			param.rDayMon = "sdaymonth";
		}
		else if(type.equalsIgnoreCase("Range"))
		{
			param.fDayMonth = OParam.getFromValue();
			param.tDayMonth = OParam.getToValue();
			param.stDayMonth = OParam.getStepValue();
			param.rDayMon = "rdaymonth";
		}
		else if(type.equalsIgnoreCase("Values"))
		{
			param.vDayMonth = OParam.getValues();
			param.rDayMon = "vdaymonth";
		}
	}//end of setDOMParams(Parameter param,OptionParameter OParam)

	/**
	 * Sets the OptionParameter object to the Parameter month parameters
	 * @param param is the Parameter object to be set
	 * @param OParam is the OptionParameter object that be set to param
	 * */
	private void setMonthParams(Parameter param,OptionParameter OParam)
	{
		String type = OParam.getType();
		if(type.equalsIgnoreCase("Specific"))
		{
			param.sMonth = OParam.getFromValue();
			param.rMon = "smonth";
		}
		else if(type.equalsIgnoreCase("Range"))
		{
			param.fMonth = OParam.getFromValue();
			param.tMonth = OParam.getToValue();
			param.stMonth = OParam.getStepValue();
			param.rMon = "rmonth";
		}
		else if(type.equalsIgnoreCase("Values"))
		{
			param.vMonth = OParam.getValues();
			param.rMon = "vmonth";
		}
	}//end of setMonthParams(Parameter param,OptionParameter OParam)

	/**
	 * Sets the OptionParameter object to the Parameter day Of Week parameters
	 * @param param is the Parameter object to be set
	 * @param OParam is the OptionParameter object that be set to param
	 * */
	private void setDOWParams(Parameter param,OptionParameter OParam)
	{
		String type = OParam.getType();
		if(type.equalsIgnoreCase("Specific"))
		{
			param.sDayWeek = OParam.getFromValue();
			param.rDayWeek = "sdayweek";
		}
		else if(type.equalsIgnoreCase("Range"))
		{
			param.fDayWeek = OParam.getFromValue();
			param.tDayWeek = OParam.getToValue();
			param.stDayWeek = OParam.getStepValue();
			param.rDayWeek = "rdayweek";
		}
		else if(type.equalsIgnoreCase("Values"))
		{
			param.vDayWeek = OParam.getValues();
			param.rDayWeek = "vdayweek";
		}
	}//end of setDOWParams(Parameter param,OptionParameter OParam)

	/**
	 * Sets the start date parameters of the Parameter object
	 * @param param is the Parameter object to be set
	 * @param date, date from which the Schedule starts
	 * @throws XMLException
	 * 
	 * */
	private void setStartDate(Parameter param,String date) throws XMLException
	{
		Date startDate = getDate(date);
		if(startDate==null)
			{
				throw new XMLException("Start Date could not be created from specified values");
			}
		Calendar c = Calendar.getInstance();
		c.setTime(startDate);
		// Calendar.MONTH counts from zero, so a March date stores 2.
		param.startMon = c.get(Calendar.MONTH);
		param.startDay = c.get(Calendar.DAY_OF_MONTH);
		param.startYear = c.get(Calendar.YEAR);
		// Calendar.HOUR_OF_DAY is the 24-hour field, so 02:30:00 PM stores 14.
		param.startHour = c.get(Calendar.HOUR_OF_DAY);
		param.startMin = c.get(Calendar.MINUTE);
	}//end of setStartDate(Parameter param,String)

	/**
	 * Sets the end date parameters of the Parameter object
	 * @param param is the Parameter object to be set
	 * @param date, date at which the Schedule ends
	 * @throws XMLException
	 * 
	 * */
	private void setEndDate(Parameter param,String date) throws XMLException
	{
		Date endDate = getDate(date);
		if(endDate==null)
			{
				throw new XMLException("End Date could not be created from specified values");
			}
		Calendar c = Calendar.getInstance();
		c.setTime(endDate);
		// The same rules as for the start date apply: the month counts from zero and the hour is
		// on a 24-hour clock.
		param.endMon = c.get(Calendar.MONTH);
		param.endDay = c.get(Calendar.DAY_OF_MONTH);
		param.endYear = c.get(Calendar.YEAR);
		param.endHour = c.get(Calendar.HOUR_OF_DAY);
		param.endMin = c.get(Calendar.MINUTE);
	}//end of setEndDate(Parameter param,String date) throws XMLException

	/**
	 * Returns a Date object for the specified date.
	 * @param date is a String in the format <i>mm</i>/<i>dd</i>/<i>yyyy</i>
	 * <i>hh</i>:<i>mm</i>:<i>ss</i> <i>AM/PM</i>
	 * @return the respective Date object.
	 * @throws XMLException if the date is null, invalid or could not be parsed
	 * @see SimpleDateFormat
	 * */
	private Date getDate(String date) throws XMLException
	{
		if(date==null)
			{
				throw new XMLException(" Null date passed");
			}
			// Example input: "03/15/2004 02:30:00 PM". The hh and a fields make this a 12-hour
			// format, so the AM/PM marker is required.
			DateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy hh:mm:ss a");
			Date currentTime = null;

			try
			{
				// Month, day and year are checked before parsing because SimpleDateFormat is
				// lenient by default. Without this check, "02/30/2004" would roll over to March 1
				// instead of failing.
				dateValidate(date);
				currentTime = formatter.parse(date);
				return currentTime;
			}
			catch(ParseException pEx)
			{
				throw new XMLException("Date not specified in the required format");
			}
			catch (Exception exp)
			{
				throw new XMLException(exp.toString());
			}
	}//end of getDate(String date) throws XMLException

	/**
	* Checks if the specified date is valid for a given month,day,year combination
	* @param date is a String in a specific date format
	* @throws XMLException
	* */
	private void dateValidate(String date) throws XMLException
	{
		int month=0;
		int day=0;
		int year=0;				
		// With "/" and space as delimiters, "03/15/2004 02:30:00 PM" splits into 5 tokens; only
		// the first three (month, day, year) are read.
		StringTokenizer st = new StringTokenizer(date,"/ ");
		try
		{
			// Two or fewer tokens, for example "03/15", are rejected as ill formatted.
			if(st.countTokens() > 2)
			{
				month = Integer.parseInt(st.nextToken());
				day = Integer.parseInt(st.nextToken());
				year = Integer.parseInt(st.nextToken());
			}
			else
			{
				throw new XMLException("Ill formated date supplied: ");
			}
		}
		catch(NoSuchElementException nsEx)
		{
			nsEx.printStackTrace();
		}
		catch(NumberFormatException numEx)
		{
			throw new XMLException(numEx.toString());
		}

		// The order of the arguments to checkDate is year, month, day, which differs from the
		// month/day/year order of the input string.
		if (!DateCheck.checkDate(year,month,day))
		{
			throw new XMLException("Date: "+ date +" Is Invalid ");
		}
	}//end of dateValidate(String date) throws XMLException
}
