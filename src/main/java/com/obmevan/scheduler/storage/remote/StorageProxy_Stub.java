/*
 * Sends each storage operation to a remote object over Java RMI's stream-based call protocol and
 * returns what the server writes back. Every method follows the same order: open a call with
 * newCall using its index into the operation table, write its arguments to the call's output
 * stream, run invoke, read the result from the input stream, then release the call with done.
 * Argument and result I/O failures become MarshalException and UnmarshalException, and runtime and
 * remote exceptions pass through unchanged. Any other checked exception is wrapped in
 * UnexpectedException, so callers see only RemoteException or unchecked throwables.
 */
package com.obmevan.scheduler.storage.remote;

import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.UserInfoIfc;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Date;

/**
 * Holds no state of its own beyond the inherited ref, which carries every call to the server-side
 * implementation of RemoteStorageIfc.
 */
public final class StorageProxy_Stub extends RemoteStub implements RemoteStorageIfc, Remote {
    /**
     * The positions in this table are the indexes passed to newCall. Entries are sorted by method
     * name, and each method below uses its own position; for example, getJobs uses 6. Inserting or
     * reordering an entry shifts every later index, and the server picks the method to run by that
     * index.
     */
    private static final Operation[] operations = {new Operation("boolean addJob(com.obmevan.scheduler.common.JobIfc)"), new Operation("void connect()"), new Operation("boolean deleteDueJobs(java.lang.String, com.obmevan.scheduler.common.UserInfoIfc)"), new Operation("boolean deleteJob(java.lang.String, com.obmevan.scheduler.common.UserInfoIfc)"), new Operation("void disconnect()"), new Operation("boolean doesExist(java.lang.String, com.obmevan.scheduler.common.UserInfoIfc)"), new Operation("com.obmevan.scheduler.common.JobIfc getJobs(java.util.Date, int)[]"), new Operation("com.obmevan.scheduler.common.JobIfc getLatestJob(java.lang.String, com.obmevan.scheduler.common.UserInfoIfc)"), new Operation("com.obmevan.scheduler.common.JobIfc monitorJobs(java.lang.String, com.obmevan.scheduler.common.UserInfoIfc)[]"), new Operation("boolean updateJob(com.obmevan.scheduler.common.JobIfc)")};
    /**
     * Sent with every newCall alongside the operation index so the receiving side can check that
     * both ends agree on the same interface and operation table.
     */
    private static final long interfaceHash = -1902830810034571852L;

    /**
     * Leaves the inherited ref unset, but every method below calls through ref, so calls need an
     * instance made with the RemoteRef constructor.
     */
    public StorageProxy_Stub() {
    }

    /**
     * Binds this stub to the reference that opens, sends and releases the call for every method
     * below.
     */
    public StorageProxy_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Add job
     */
    public boolean addJob(JobIfc job)
        throws RemoteException
    {
        try {
            // Index 0 is the position of addJob's signature in operations; a mismatched index
            // would run a different method on the server.
            RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The job is serialized as an object. If it or anything it references is not
                // serializable, writeObject throws an IOException that surfaces as
                // MarshalException.
                out.writeObject(job);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            // invoke sends the written arguments and waits for the server's reply. A failure here
            // is either a RemoteException, which is passed on, or another checked exception, which
            // is wrapped below.
            ref.invoke(call);
            try {
                ObjectInput in = call.getInputStream();
                // The server writes the result as a primitive boolean, so it is read with
                // readBoolean rather than readObject, and no ClassNotFoundException can arise.
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // done runs in finally, so the call is released whether the result was read or
                // unmarshalling failed.
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Catches checked exceptions thrown by invoke that are neither runtime nor remote
            // ones, keeping the method's throws clause limited to RemoteException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Connect server.
     */
    public void connect()
        throws RemoteException
    {
        try {
            RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
            // connect sends no arguments and reads no result, so the call is released with done
            // directly after invoke rather than in a finally around a read.
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Delete due jobs
     */
    public boolean deleteDueJobs(String applicationID, UserInfoIfc userInfo)
        throws RemoteException
    {
        try {
            RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Arguments are written in declaration order, the ID first and user info second,
                // and the server must read them back in that same order.
                out.writeObject(applicationID);
                out.writeObject(userInfo);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Delete job
     */
    public boolean deleteJob(String jobID, UserInfoIfc userInfo)
        throws RemoteException
    {
        try {
            RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(jobID);
                out.writeObject(userInfo);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * disconnect server
     */
    public void disconnect()
        throws RemoteException
    {
        try {
            // Like connect, disconnect carries no arguments or result; index 4 selects it in
            // operations.
            RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean doesExist(String applicationID, UserInfoIfc userInfo)
        throws RemoteException
    {
        try {
            // doesExist has the same argument layout and boolean reply as deleteDueJobs; only
            // index 5 tells the server which method to run.
            RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(applicationID);
                out.writeObject(userInfo);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Return list of jobs for the date and status
     */
    public JobIfc[] getJobs(Date date, int jobStatus)
        throws RemoteException
    {
        try {
            RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(date);
                // The status goes out as a raw int via writeInt after the date object, so the
                // server must read an object and then an int, in that order.
                out.writeInt(jobStatus);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                ObjectInput in = call.getInputStream();
                // The reply is one serialized array; a null written by the server comes back as
                // null. A returned object that is not a JobIfc array makes the cast throw
                // ClassCastException, which is passed through unchanged.
                JobIfc[] $result = (JobIfc[]) in.readObject();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Fetch latest job
     */
    public JobIfc getLatestJob(String applicationID, UserInfoIfc userInfo)
        throws RemoteException
    {
        try {
            RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(applicationID);
                out.writeObject(userInfo);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                ObjectInput in = call.getInputStream();
                // getLatestJob reads a single JobIfc object rather than an array; its read and
                // release steps are otherwise those of getJobs.
                JobIfc $result = (JobIfc) in.readObject();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Fetch jobs to monitor
     */
    public JobIfc[] monitorJobs(String jobTypeID, UserInfoIfc userInfo)
        throws RemoteException
    {
        try {
            RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(jobTypeID);
                out.writeObject(userInfo);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                ObjectInput in = call.getInputStream();
                // Read the same way as getJobs's array, after two objects were sent instead of an
                // object and an int.
                JobIfc[] $result = (JobIfc[]) in.readObject();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Update job
     */
    public boolean updateJob(JobIfc job)
        throws RemoteException
    {
        try {
            // Index 9 is the last entry in operations. updateJob otherwise mirrors addJob, sending
            // one job and reading one boolean.
            RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(job);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
