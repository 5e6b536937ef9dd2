/*
 * Calls one named public method on each object of a target array from its own thread and collects
 * one result per target in cReturnValue, read through getReturnValues. run fills that array in
 * target order. On the first lookup or invocation failure it stores the exception in that target's
 * slot and stops, leaving later slots null. getReturnValues returns null until run has created the
 * array, so callers read it after the thread has finished.
 */
package com.obmevan.scheduler.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;


    /**
     * This class takes an Object and method with its parameter list to be
     * called , invokes the method and sets the result in an Object.
     */

    public class GenericEventInvoker extends Thread
    {
        private Object [] oTargetObj;

        private Object [] oParameter;

        private Object [] cReturnValue;

        private String sMethodName;

        public GenericEventInvoker(Object [] oTargetObj, String sMethodName,Object [] oParameter)
        {
            this.oTargetObj  =  oTargetObj;
            this.sMethodName = sMethodName;
            this.oParameter  = oParameter;
        }

        public void run()
        {
            Method meth = null;

            if(oParameter == null) oParameter = new Object[0];

            // With no targets, the method is looked up on a plain Object, so only Object's public
            // methods can be found.
            if(oTargetObj == null) oTargetObj = new Object[]{new Object()};

            this.cReturnValue = new Object[oTargetObj.length];

            // Parameter types come from the arguments' runtime classes, and getMethod needs an
            // exact match. So an Integer argument finds a method declared with Integer but not one
            // declared with int.
            Class [] cParam = new Class[oParameter.length];

            for(int j=0 ; j<oParameter.length ; j++ )
            {
                cParam[j] = oParameter[j].getClass();
            }

            for(int j=0 ; j< oTargetObj.length ; j++ , meth = null)
            {
                Class cls = oTargetObj[j].getClass();

                if(cls.isInterface())
                {
                    this.cReturnValue[j] = new String("It is an Interface.");
                    return;
                }

                try{
                    meth = cls.getMethod( sMethodName , cParam);
                }
                catch(NoSuchMethodException nsme){
                    this.cReturnValue[j] = nsme;
                    return;
                }
                catch(SecurityException se){
                    this.cReturnValue[j] = se;
                    return;
                }

                Class cls1 = meth.getReturnType();

                try{
                    // This default instance is replaced by the invocation result below; a void
                    // method leaves null.
                    cReturnValue[j] = cls1.newInstance();
                }
                catch(Exception ie){
                    // return type has no accessible default instance; the invocation below sets
                    // the value
                }

                try{
                    this.cReturnValue[j] = meth.invoke(oTargetObj[j], oParameter);
                }
                catch(IllegalAccessException iae){
                    this.cReturnValue[j] = iae;
                    return;
                }
                catch(IllegalArgumentException iare){
                    this.cReturnValue[j] = iare;
                    return;
                }
                catch(InvocationTargetException ite){
                    this.cReturnValue[j] = ite;
                    return;
                }
            }
        }

        public Object [] getReturnValues()
        {
            return this.cReturnValue;
        }
    }
