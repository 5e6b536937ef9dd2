/*
 * Client-side RMI stub for RemoteJobRunnerIfc. Each method opens a call on the remote reference
 * with its operation number and the shared interface hash, writes any arguments, then invokes and
 * completes the call. Runtime and remote exceptions pass through unchanged, while any other
 * checked exception is wrapped in UnexpectedException.
 */
package com.obmevan.scheduler.jobrunner.remote;

final public class JobRunnerProxy_Stub
    extends java.rmi.server.RemoteStub
    implements com.obmevan.scheduler.jobrunner.remote.RemoteJobRunnerIfc, java.rmi.Remote
{
    /**
     * The order must match the skeleton's operations array, since the index passed to newCall
     * selects the server method.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void executeJobs(com.obmevan.scheduler.common.JobIfc[])"),
	new java.rmi.server.Operation("void shutdown()")
    };
    
    private static final long interfaceHash = 8191754462931812408L;

    public JobRunnerProxy_Stub() {
	super();
    }

    public JobRunnerProxy_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }

    public void executeJobs(com.obmevan.scheduler.common.JobIfc[] $param_arrayOf_JobIfc_1)
	throws java.rmi.RemoteException
    {
	try {
	    java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
	    try {
	        java.io.ObjectOutput out = call.getOutputStream();
	        // The whole job array is serialized as one object, so every JobIfc it holds must be
	        // serializable.
	        out.writeObject($param_arrayOf_JobIfc_1);
	    } catch (java.io.IOException e) {
	        throw new java.rmi.MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public void shutdown()
	throws java.rmi.RemoteException
    {
	try {
	    java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
