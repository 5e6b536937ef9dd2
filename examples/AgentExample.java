import com.obmevan.scheduler.agent.SchedulerAgent;
import com.obmevan.scheduler.common.AgentException;
import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.common.converter.ResultInfo;
import com.obmevan.scheduler.def.DefaultUser;
import com.obmevan.scheduler.def.GeneralizedJob;
import com.obmevan.scheduler.engine.Minute;
import com.obmevan.scheduler.engine.ScheduleData;
import com.obmevan.scheduler.manager.SchedulerManager;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.io.File;

/**
 * Example client of SchedulerAgent:
 *   add <name> <n> <command...>    runs the command every n minutes
 *   edit <name> <n> <command...>   replaces the job
 *   delete <name> | monitor <name> | execute <file.xml>
 * With the api communication type this process starts the scheduler too and keeps running
 * (stop it with Ctrl-C); with rmi it connects to the running server and exits when done.
 */
public class AgentExample {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.out.println("usage: add|edit <name> <n> <command...> | delete|monitor <name> | execute <file.xml>");
			return;
		}
		boolean api = ConfigReader.getInstance().getCommunicationType() == ConfigReader.COMM_TYPE_API;
		if (api)
			new SchedulerManager().start();

		SchedulerAgent agent = new SchedulerAgent();
		agent.connect();
		UserInfoIfc user = new DefaultUser();
		String name = args[1];
		try {
			switch (args[0]) {
			case "add":
				System.out.println("addJob: " + agent.addJob(command(args), schedule(args), name, user, user));
				break;
			case "edit":
				GeneralizedJob job = new GeneralizedJob();
				job.setName(name);
				job.setUserInfo(user);
				job.setSchedule(schedule(args));
				job.addProperty("executionString", command(args));
				System.out.println("editJob: " + agent.editJob(job, user));
				break;
			case "delete":
				System.out.println("deleteJob: " + agent.deleteJob(name, user, user));
				break;
			case "monitor":
				JobIfc[] jobs = agent.monitorJobs(name, user, user);
				if (jobs == null || jobs.length == 0)
					System.out.println("no job " + name);
				else
					for (JobIfc j : jobs)
						System.out.println(j);
				break;
			case "execute":
				for (ResultInfo r : agent.execute(new File(name).toURI().toURL()))
					System.out.println(r.getType() == ResultInfo.ARRAY_TYPE
							? java.util.Arrays.toString(r.getArrayResult()) : String.valueOf(r.getBooleanResult()));
				break;
			default:
				System.out.println("unknown command " + args[0]);
			}
		} catch (AgentException | IllegalArgumentException e) {
			System.out.println(e.getMessage());
		}
		agent.disconnect();
		if (!api) // done: stop the log writer thread, which would keep this client running
			LogWrapper.getInstance().shutdown();
	}

	private static ScheduleData schedule(String[] args) {
		return new ScheduleData(new Minute(Integer.parseInt(args[2])));
	}

	private static String command(String[] args) {
		return String.join(" ", java.util.Arrays.copyOfRange(args, 3, args.length));
	}
}
