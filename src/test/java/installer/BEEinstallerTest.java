/*
 * Runs installer.BEEinstaller in a child JVM against a store file made fresh in a temporary
 * folder, then compares the whole store before and after. seed writes user admin with the MD5 of
 * welcome plus the given link types, run passes action, user and password and keeps the child's
 * combined output and exit code, and objects reads the store back as a map. Exit code 0 means
 * installed; every failure, from a bad argument list to a refused object, is expected to give 254.
 */
package installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanriria.svarog.SvUtil;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class BEEinstallerTest {

	@TempDir
	Path dir;
	/**
	 * A test may point this at a file that was never written, to make the child's logon fail.
	 */
	Path store;
	String output;

	/**
	 * Each call rewrites the store from scratch, dropping whatever an earlier run installed.
	 */
	void seed(String... links) throws Exception {
		store = dir.resolve("store.properties");
		StringBuilder lines = new StringBuilder("USER.admin=" + SvUtil.getMD5("welcome") + "\n");
		for (String link : links) {
			lines.append("LINK_TYPE.").append(link).append("=").append(link).append("\n");
		}
		Files.writeString(store, lines);
	}

	int run(String... args) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dsvarog.store=" + store, "-cp", System.getProperty("java.class.path"), "installer.BEEinstaller");
		pb.command().addAll(List.of(args));
		Process process = pb.redirectErrorStream(true).start();
		// Output is read in full before waitFor, so the child can't stall on a full pipe; stderr
		// is folded into it.
		output = new String(process.getInputStream().readAllBytes());
		return process.waitFor();
	}

	Map<Object, Object> objects() throws Exception {
		Properties objects = new Properties();
		try (Reader in = Files.newBufferedReader(store)) {
			objects.load(in);
		}
		return new HashMap<>(objects);
	}

	/**
	 * The third column lists task types split on spaces, each expected with the job type as value:
	 * INSTALL_EXTRACTION_PARCEL adds JOB_TYPE.EXTRACTION_PARCEL plus
	 * TASK_TYPE.EXTRACTION_PARCEL_RANDOM and TASK_TYPE.EXTRACTION_PARCEL_RANK, all with value
	 * EXTRACTION_PARCEL.
	 */
	@ParameterizedTest
	@CsvSource({
		"INSTALL_CALC, CALCULATION, CALCULATION",
		"INSTALL_CALC_2017, CALCULATION_2017, CALCULATION_2017",
		"INSTALL_RANK, RANKING, RANKING",
		"INSTALL_RANK_2017, RANKING_2017, RANKING_2017",
		"INSTALL_EXTRACTION_ADHOC, EXTRACTION_ADHOC, EXTRACTION_ADHOC",
		"INSTALL_EXTRACTION_ADHOC2017, EXTRACTION_ADHOC_2017, EXTRACTION_ADHOC_2017",
		"INSTALL_EXTRACTION_ANIMAL, EXTRACTION_ANIMAL, EXTRACTION_ANIMAL_RANDOM",
		"INSTALL_EXTRACTION_ANIMAL2017, EXTRACTION_ANIMAL_2017, EXTRACTION_ANIMAL_RANDOM_2017",
		"INSTALL_EXTRACTION_PARCEL, EXTRACTION_PARCEL, EXTRACTION_PARCEL_RANDOM EXTRACTION_PARCEL_RANK",
		"INSTALL_EXTRACTION_PARCEL2017, EXTRACTION_PARCEL_2017, EXTRACTION_PARCEL_RANDOM_2017 EXTRACTION_PARCEL_RANK_2017",
		"INSTALL_BATCH_TRANSITION_TO_ADM, TRANSFER_APPS_TO_ADM_CONTROL, TRANSFER_APPS_ADM",
		"INSTALL_BATCH_SELECTION_TO_PAY, SELECTION_TO_PAY, SELECTION_TO_PAY",
		"INSTALL_BATCH_PROCESS_PAYMENT, PROCESS_PAYMENT, PROCESS_PAYMENT",
		"INSTALL_BATCH_AUTO_ADM_APPROVED, AUTO_ADM_APPROVED, AUTO_ADM_APPROVED"
	})
	void actionInstallsItsJobTypeAndTaskTypes(String action, String jobType, String taskTypes) throws Exception {
		seed("JOB_TYPE-TASK_TYPE", "JOB_TYPE-FILE");
		// Starting from the seeded contents means equality also proves nothing else was written or
		// removed.
		Map<Object, Object> expected = objects();
		expected.put("JOB_TYPE." + jobType, jobType);
		for (String taskType : taskTypes.split(" ")) {
			expected.put("TASK_TYPE." + taskType, jobType);
		}
		assertEquals(0, run(action, "admin", "welcome"), output);
		assertEquals(expected, objects());
	}

	@Test
	void animalRankNeedsTheAnimalJobType() throws Exception {
		// The rank action is expected to fail until INSTALL_EXTRACTION_ANIMAL has created the job
		// type, then add only its task type, and be refused without change when run again.
		seed("JOB_TYPE-TASK_TYPE", "JOB_TYPE-FILE");
		assertEquals(254, run("INSTALL_EXTRACTION_ANIMAL_RANK", "admin", "welcome"), output);
		assertEquals(0, run("INSTALL_EXTRACTION_ANIMAL", "admin", "welcome"), output);
		Map<Object, Object> expected = objects();
		expected.put("TASK_TYPE.EXTRACTION_ANIMAL_RANK", "EXTRACTION_ANIMAL");
		assertEquals(0, run("INSTALL_EXTRACTION_ANIMAL_RANK", "admin", "welcome"), output);
		assertEquals(expected, objects());
		assertEquals(254, run("INSTALL_EXTRACTION_ANIMAL_RANK", "admin", "welcome"), output);
		assertEquals(expected, objects());
	}

	/**
	 * 254 is -2 read as an unsigned byte (256 - 2), the way a POSIX exit status reports it.
	 */
	@Test
	void failuresExitWithMinusTwo() throws Exception {
		seed("JOB_TYPE-TASK_TYPE", "JOB_TYPE-FILE");
		assertEquals(254, run("INSTALL_CALC", "admin"));
		assertTrue(output.contains("Example: BEEInstaller ACTION SV_USER_NAME SV_PASSWORD"), output);
		assertEquals(254, run("INSTALL_NOTHING", "admin", "welcome"));
		assertTrue(output.contains("Example: BEEInstaller ACTION SV_USER_NAME SV_PASSWORD"), output);
		assertEquals(254, run("INSTALL_CALC", "admin", "wrong"));
		assertTrue(output.contains("Logon not successful"), output);

		assertEquals(0, run("INSTALL_RANK", "admin", "welcome"), output);
		Map<Object, Object> installed = objects();
		assertEquals(254, run("INSTALL_RANK", "admin", "welcome"), output);
		assertEquals(installed, objects());

		// With JOB_TYPE-FILE missing, nothing at all is expected to be written.
		seed("JOB_TYPE-TASK_TYPE");
		Map<Object, Object> seeded = objects();
		assertEquals(254, run("INSTALL_CALC", "admin", "welcome"), output);
		assertEquals(seeded, objects());

		// With JOB_TYPE-TASK_TYPE missing, the job type is still saved but its task type is not,
		// matching ImportBEE, where createTaskType checks that link and createJobType checks none.
		seed("JOB_TYPE-FILE");
		Map<Object, Object> expected = objects();
		expected.put("JOB_TYPE.RANKING", "RANKING");
		assertEquals(254, run("INSTALL_RANK", "admin", "welcome"), output);
		assertEquals(expected, objects());

		store = dir.resolve("missing.properties");
		assertEquals(254, run("INSTALL_RANK", "admin", "welcome"), output);
		assertTrue(output.contains("couldn't get token."), output);
	}
}
