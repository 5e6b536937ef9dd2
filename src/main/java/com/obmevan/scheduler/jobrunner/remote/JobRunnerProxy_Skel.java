/*
 * Server-side RMI skeleton that reads a call for a JobRunnerProxy, checks its interface hash,
 * decodes the operation number and invokes the matching method. It then opens the result stream to
 * signal a normal void return. Operation numbers index the operations array: 0 is executeJobs and
 * 1 is shutdown.
 */
package com.obmevan.scheduler.jobrunner.remote;

final public class JobRunnerProxy_Skel implements java.rmi.server.Skeleton {

    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void executeJobs(com.obmevan.scheduler.common.JobIfc[])"),
	new java.rmi.server.Operation("void shutdown()")
    };
    
    private static final long interfaceHash = 8191754462931812408L;

    public java.rmi.server.Operation[] getOperations() {
	return (java.rmi.server.Operation[]) operations.clone();
    }

    public void dispatch(java.rmi.Remote obj,
			 java.rmi.server.RemoteCall call,
			 int opnum,
			 long hash)
	throws Exception
    {
	// The stub class sends the same constant, so the two must change together or every call is
	// rejected.
	if (hash != interfaceHash) {
	    throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}	

	JobRunnerProxy server = (JobRunnerProxy) obj;

	switch (opnum) {
	case 0: // executeJobs(JobIfc[])
	{
	    com.obmevan.scheduler.common.JobIfc[] arg1;

	    try {
	        java.io.ObjectInput in2 = call.getInputStream();
	        arg1 = (com.obmevan.scheduler.common.JobIfc[]) in2.readObject();
	    } catch (java.io.IOException e) {
	        throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
	        throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// The input stream is released even when unmarshalling fails, and always before the server
		// method runs.
		call.releaseInputStream();
	    }
	    server.executeJobs(arg1);

	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 1: // shutdown()
	{
	    call.releaseInputStream();
	    server.shutdown();

	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}

	default:
	    // Any other operation number is reported as an unmarshalling error.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
