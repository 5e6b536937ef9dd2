/*
 * Handles calls for StorageProxy on the server side. For each call it checks the interface hash,
 * picks the method by operation number, reads the arguments from the call's input stream, invokes
 * the matching StorageProxy method and writes the result back. Operation numbers are positions in
 * the operations table, which lists the methods in name order, so the table, the case labels and
 * the caller's numbering must stay in step. Errors while reading arguments become
 * UnmarshalException, errors while writing results become MarshalException, and exceptions thrown
 * by StorageProxy leave dispatch unchanged.
 */
package com.obmevan.scheduler.storage.remote;

/**
 * Holds no per-call state, so one instance can serve every call; the target object arrives as a
 * parameter of dispatch.
 */
public final class StorageProxy_Skel implements java.rmi.server.Skeleton
{
    /**
     * The position in this array is the operation number used by dispatch; for example, entry 6 is
     * getJobs and is handled by case 6. Array return types are written with a trailing [] after
     * the parameter list.
     */
    private static final java.rmi.server.Operation[] operations = {
            new java.rmi.server.Operation(
                    "boolean addJob(com.obmevan.scheduler.common.JobIfc)"),
            new java.rmi.server.Operation("void connect()"),
            new java.rmi.server.Operation(
                    "boolean deleteDueJobs(java.lang.String, com.obmevan.scheduler.common.UserInfoIfc)"),
            new java.rmi.server.Operation(
                    "boolean deleteJob(java.lang.String, com.obmevan.scheduler.common.UserInfoIfc)"),
            new java.rmi.server.Operation("void disconnect()"),
            new java.rmi.server.Operation(
                    "boolean doesExist(java.lang.String, com.obmevan.scheduler.common.UserInfoIfc)"),
            new java.rmi.server.Operation(
                    "com.obmevan.scheduler.common.JobIfc getJobs(java.util.Date, int)[]"),
            new java.rmi.server.Operation(
                    "com.obmevan.scheduler.common.JobIfc getLatestJob(java.lang.String, com.obmevan.scheduler.common.UserInfoIfc)"),
            new java.rmi.server.Operation(
                    "com.obmevan.scheduler.common.JobIfc monitorJobs(java.lang.String, com.obmevan.scheduler.common.UserInfoIfc)[]"),
            new java.rmi.server.Operation(
                    "boolean updateJob(com.obmevan.scheduler.common.JobIfc)") };

    /**
     * Fixed value that arrives with each call; dispatch refuses any call whose hash differs, so a
     * caller built against a different set of methods cannot be served by the wrong case.
     */
    private static final long interfaceHash = -1902830810034571852L;

    public java.rmi.server.Operation[] getOperations()
    {
        // Returns a copy so that no caller can reorder or replace entries of the shared static
        // table, which would break the mapping from operation numbers to methods.
        return (java.rmi.server.Operation[]) operations.clone();
    }

    public void dispatch(java.rmi.Remote obj,
            java.rmi.server.RemoteCall theCall, int opnum, long hash)
            throws java.lang.Exception
    {
        // The hash is checked before the cast and before any argument is read, so a mismatched
        // call fails with SkeletonMismatchException without touching the input stream.
        if (hash != interfaceHash)
        {
            throw new java.rmi.server.SkeletonMismatchException(
                    "interface hash mismatch");
        }

        // obj must be a StorageProxy; any other Remote object fails here with a
        // ClassCastException.
        StorageProxy server = (StorageProxy) obj;
        switch (opnum)
        {
            case 0: // addJob(JobIfc)
            {
                com.obmevan.scheduler.common.JobIfc $param_JobIfc_1;
                try
                {
                    java.io.ObjectInput in = theCall.getInputStream();
                    // One readObject yields the job, which may be any serializable JobIfc
                    // implementation or null; a null job reaches addJob and comes back as the
                    // "Invalid parameters" RemoteException.
                    $param_JobIfc_1 = (com.obmevan.scheduler.common.JobIfc) in.readObject();
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e)
                {
                    // ClassNotFoundException arises when the class of a received object cannot be
                    // loaded on this side.
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally
                {
                    // The input stream is released in finally, before the server method runs,
                    // whether or not reading succeeded.
                    theCall.releaseInputStream();
                }
                // An exception thrown by addJob leaves dispatch at this point, so no boolean
                // result is written.
                boolean $result = server.addJob($param_JobIfc_1);
                try
                {
                    // getResultStream(true) marks the reply as a normal return; the boolean is
                    // then written as a raw primitive, not as an object.
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeBoolean($result);
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 1: // connect()
            {
                // connect takes no arguments, so the input stream is released without reading
                // anything.
                theCall.releaseInputStream();
                server.connect();
                try
                {
                    // Nothing is written to the stream; obtaining it with true is what signals a
                    // normal return from a void method.
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 2: // deleteDueJobs(String, UserInfoIfc)
            {
                java.lang.String $param_String_1;
                com.obmevan.scheduler.common.UserInfoIfc $param_UserInfoIfc_2;
                try
                {
                    java.io.ObjectInput in = theCall.getInputStream();
                    // The name is read before the user, in parameter order; reading them in any
                    // other order would make these casts fail.
                    $param_String_1 = (java.lang.String) in.readObject();
                    $param_UserInfoIfc_2 = (com.obmevan.scheduler.common.UserInfoIfc) in.readObject();
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e)
                {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally
                {
                    theCall.releaseInputStream();
                }
                // deleteDueJobs rejects a null or empty name or a null user with a RemoteException
                // before the adapter is reached.
                boolean $result = server.deleteDueJobs($param_String_1,
                        $param_UserInfoIfc_2);
                try
                {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeBoolean($result);
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 3: // deleteJob(String, UserInfoIfc)
            {
                java.lang.String $param_String_1;
                com.obmevan.scheduler.common.UserInfoIfc $param_UserInfoIfc_2;
                try
                {
                    java.io.ObjectInput in = theCall.getInputStream();
                    $param_String_1 = (java.lang.String) in.readObject();
                    $param_UserInfoIfc_2 = (com.obmevan.scheduler.common.UserInfoIfc) in.readObject();
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e)
                {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally
                {
                    theCall.releaseInputStream();
                }
                boolean $result = server.deleteJob($param_String_1,
                        $param_UserInfoIfc_2);
                try
                {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    // deleteJob's result reaches the caller as one boolean, in the same way as the
                    // results of deleteDueJobs and doesExist.
                    out.writeBoolean($result);
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 4: // disconnect()
            {
                theCall.releaseInputStream();
                // disconnect ends the JVM with System.exit, so the reply step below is not reached
                // when that call takes effect.
                server.disconnect();
                try
                {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 5: // doesExist(String, UserInfoIfc)
            {
                java.lang.String $param_String_1;
                com.obmevan.scheduler.common.UserInfoIfc $param_UserInfoIfc_2;
                try
                {
                    java.io.ObjectInput in = theCall.getInputStream();
                    $param_String_1 = (java.lang.String) in.readObject();
                    $param_UserInfoIfc_2 = (com.obmevan.scheduler.common.UserInfoIfc) in.readObject();
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e)
                {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally
                {
                    theCall.releaseInputStream();
                }
                // A false result here means no matching job was found; argument problems come back
                // as exceptions, not as false.
                boolean $result = server.doesExist($param_String_1,
                        $param_UserInfoIfc_2);
                try
                {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeBoolean($result);
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 6: // getJobs(Date, int)
            {
                java.util.Date $param_Date_1;
                int $param_int_2;
                try
                {
                    java.io.ObjectInput in = theCall.getInputStream();
                    $param_Date_1 = (java.util.Date) in.readObject();
                    // The Date is read as an object, but the status is read as a raw int, because
                    // primitive parameters travel as plain values.
                    $param_int_2 = in.readInt();
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e)
                {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally
                {
                    theCall.releaseInputStream();
                }
                // A null Date makes getJobs throw before the adapter is used, so nothing is
                // written for that call.
                com.obmevan.scheduler.common.JobIfc[] $result = server.getJobs(
                        $param_Date_1, $param_int_2);
                try
                {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    // The whole JobIfc array, or null, is written as one object; an element that
                    // cannot be serialized turns into a MarshalException.
                    out.writeObject($result);
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 7: // getLatestJob(String, UserInfoIfc)
            {
                java.lang.String $param_String_1;
                com.obmevan.scheduler.common.UserInfoIfc $param_UserInfoIfc_2;
                try
                {
                    java.io.ObjectInput in = theCall.getInputStream();
                    $param_String_1 = (java.lang.String) in.readObject();
                    $param_UserInfoIfc_2 = (com.obmevan.scheduler.common.UserInfoIfc) in.readObject();
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e)
                {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally
                {
                    theCall.releaseInputStream();
                }
                com.obmevan.scheduler.common.JobIfc $result = server.getLatestJob(
                        $param_String_1, $param_UserInfoIfc_2);
                try
                {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    // getLatestJob may return null, and writeObject sends it as a null reference.
                    out.writeObject($result);
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 8: // monitorJobs(String, UserInfoIfc)
            {
                java.lang.String $param_String_1;
                com.obmevan.scheduler.common.UserInfoIfc $param_UserInfoIfc_2;
                try
                {
                    java.io.ObjectInput in = theCall.getInputStream();
                    $param_String_1 = (java.lang.String) in.readObject();
                    $param_UserInfoIfc_2 = (com.obmevan.scheduler.common.UserInfoIfc) in.readObject();
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e)
                {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally
                {
                    theCall.releaseInputStream();
                }
                // The name read above may be null here, because monitorJobs checks only the user.
                com.obmevan.scheduler.common.JobIfc[] $result = server.monitorJobs(
                        $param_String_1, $param_UserInfoIfc_2);
                try
                {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 9: // updateJob(JobIfc)
            {
                com.obmevan.scheduler.common.JobIfc $param_JobIfc_1;
                try
                {
                    java.io.ObjectInput in = theCall.getInputStream();
                    $param_JobIfc_1 = (com.obmevan.scheduler.common.JobIfc) in.readObject();
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e)
                {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally
                {
                    theCall.releaseInputStream();
                }
                // updateJob uses the same checks as addJob, so a job without a schedule comes back
                // as a RemoteException.
                boolean $result = server.updateJob($param_JobIfc_1);
                try
                {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeBoolean($result);
                } catch (java.io.IOException e)
                {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            default:
                // An operation number outside 0 to 9 matches no argument layout, so it is reported
                // as an UnmarshalException.
                throw new java.rmi.UnmarshalException("invalid method number");
        }
    }
}
