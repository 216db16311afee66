/*
 * Registers job types and task types, each call opening a new connection from the shared static
 * token and releasing it in a finally block. preInstallChecks only reads; the create methods save
 * one object, or log an error and return -1 when they refuse, and return 0 on success, letting
 * SvException through. The public methods only fix names: a job type is stored under its own name
 * and a task type with the job type it belongs to, so one job type can own several task types. A
 * task type is refused until its job type exists, so a createJobType... call must come before the
 * createTaskType... calls that name it.
 */
package installer;

import com.lanriria.svarog.SvException;
import com.lanriria.svarog.SvReader;
import com.lanriria.svarog.SvWriter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ImportBEE {
	
	final static Logger log4j = LogManager.getLogger(ImportBEE.class
			.getName());
	
	/**
	 * Every reader and writer here is opened with this token, so it must hold a logon token before
	 * any method of the class runs.
	 */
	static String token;
	
	/**
	 * True only when Svarog's own install has created both link types that the job types need.
	 */
	public static Boolean preInstallChecks() throws SvException {
		SvReader svr = new SvReader(token);
		try {
			// The && short-circuits, so JOB_TYPE-FILE is read only when JOB_TYPE-TASK_TYPE exists;
			// either one missing gives false, never null.
			return svr.getObject("LINK_TYPE", "JOB_TYPE-TASK_TYPE") != null
					&& svr.getObject("LINK_TYPE", "JOB_TYPE-FILE") != null;
		} finally {
			svr.hardRelease();
		}
	}
	
	/**
	 * Saves JOB_TYPE name with the name itself as its value; a second call for the same name logs
	 * and returns -1, leaving the stored object as it was. No link type is checked here, unlike
	 * createTaskType.
	 */
	int createJobType(String name) throws SvException {
		SvWriter svw = new SvWriter(token);
		try {
			if (svw.getObject("JOB_TYPE", name) != null) {
				log4j.error("JOB_TYPE " + name + " exists already");
				return -1;
			}
			svw.saveObject("JOB_TYPE", name, name);
			return 0;
		} finally {
			svw.hardRelease();
		}
	}
	
	/**
	 * The task type is saved with the name of its job type as its value, its link to the job type.
	 */
	int createTaskType(String name, String jobType) throws SvException {
		SvWriter svw = new SvWriter(token);
		try {
			// The first failed check sets reason and the later ones are skipped, so an existing
			// task type is reported as a duplicate even when its job type or the link is missing
			// too. Example: createTaskTypeExtractionAnimalRank before
			// createJobTypeExtractionAnimal finds no JOB_TYPE EXTRACTION_ANIMAL, logs that it is
			// missing and returns -1 with nothing saved.
			String reason = null;
			if (svw.getObject("TASK_TYPE", name) != null) {
				reason = "TASK_TYPE " + name + " exists already";
			} else if (svw.getObject("JOB_TYPE", jobType) == null) {
				reason = "JOB_TYPE " + jobType + " of TASK_TYPE " + name + " is missing";
			} else if (svw.getObject("LINK_TYPE", "JOB_TYPE-TASK_TYPE") == null) {
				reason = "LINK_TYPE JOB_TYPE-TASK_TYPE is missing";
			}
			if (reason != null) {
				log4j.error(reason);
				return -1;
			}
			svw.saveObject("TASK_TYPE", name, jobType);
			return 0;
		} finally {
			svw.hardRelease();
		}
	}
	
	/**
	 * A job type and a task type may share a name, since every lookup is keyed by object type and
	 * name.
	 */
	public int createJobTypeCalculation() throws SvException {
		return createJobType("CALCULATION");
	}
	
	public int createTaskTypeCalculation() throws SvException {
		return createTaskType("CALCULATION", "CALCULATION");
	}
	
	public int createJobTypeCalculation2017() throws SvException {
		return createJobType("CALCULATION_2017");
	}
	
	public int createTaskTypeCalculation2017() throws SvException {
		return createTaskType("CALCULATION_2017", "CALCULATION_2017");
	}
	
	public int createJobTypeRanking() throws SvException {
		return createJobType("RANKING");
	}
	
	public int createTaskTypeRanking() throws SvException {
		return createTaskType("RANKING", "RANKING");
	}
	
	public int createJobTypeRanking2017() throws SvException {
		return createJobType("RANKING_2017");
	}
	
	public int createTaskTypeRanking2017() throws SvException {
		return createTaskType("RANKING_2017", "RANKING_2017");
	}
	
	public int createJobTypeExtractionAdHoc() throws SvException {
		return createJobType("EXTRACTION_ADHOC");
	}
	
	public int createTaskTypeExtractionAdHoc() throws SvException {
		return createTaskType("EXTRACTION_ADHOC", "EXTRACTION_ADHOC");
	}
	
	public int createJobTypeExtractionAdHoc2017() throws SvException {
		return createJobType("EXTRACTION_ADHOC_2017");
	}
	
	public int createTaskTypeExtractionAdHoc2017() throws SvException {
		return createTaskType("EXTRACTION_ADHOC_2017", "EXTRACTION_ADHOC_2017");
	}
	
	public int createJobTypeExtractionAnimal() throws SvException {
		return createJobType("EXTRACTION_ANIMAL");
	}
	
	/**
	 * Random and rank both belong to EXTRACTION_ANIMAL, so createJobTypeExtractionAnimal must run
	 * before either.
	 */
	public int createTaskTypeExtractionAnimalRandom() throws SvException {
		return createTaskType("EXTRACTION_ANIMAL_RANDOM", "EXTRACTION_ANIMAL");
	}
	
	public int createTaskTypeExtractionAnimalRank() throws SvException {
		return createTaskType("EXTRACTION_ANIMAL_RANK", "EXTRACTION_ANIMAL");
	}
	
	public int createJobTypeExtractionAnimal2017() throws SvException {
		return createJobType("EXTRACTION_ANIMAL_2017");
	}
	
	public int createTaskTypeExtractionAnimalRandom2017() throws SvException {
		return createTaskType("EXTRACTION_ANIMAL_RANDOM_2017", "EXTRACTION_ANIMAL_2017");
	}
	
	public int createJobTypeExtractionParcel() throws SvException {
		return createJobType("EXTRACTION_PARCEL");
	}
	
	public int createTaskTypeExtractionParcelRandom() throws SvException {
		return createTaskType("EXTRACTION_PARCEL_RANDOM", "EXTRACTION_PARCEL");
	}
	
	public int createTaskTypeExtractionParcelRank() throws SvException {
		return createTaskType("EXTRACTION_PARCEL_RANK", "EXTRACTION_PARCEL");
	}
	
	public int createJobTypeExtractionParcel2017() throws SvException {
		return createJobType("EXTRACTION_PARCEL_2017");
	}
	
	public int createTaskTypeExtractionParcelRandom2017() throws SvException {
		return createTaskType("EXTRACTION_PARCEL_RANDOM_2017", "EXTRACTION_PARCEL_2017");
	}
	
	public int createTaskTypeExtractionParcelRank2017() throws SvException {
		return createTaskType("EXTRACTION_PARCEL_RANK_2017", "EXTRACTION_PARCEL_2017");
	}
	
	/**
	 * Here the names differ: task type TRANSFER_APPS_ADM belongs to job type
	 * TRANSFER_APPS_TO_ADM_CONTROL.
	 */
	public int createJobTypeBatchAdmTransition() throws SvException {
		return createJobType("TRANSFER_APPS_TO_ADM_CONTROL");
	}
	
	public int createTaskTypeTransferAppsAdm() throws SvException {
		return createTaskType("TRANSFER_APPS_ADM", "TRANSFER_APPS_TO_ADM_CONTROL");
	}
	
	public int createJobTypeSelectionPayment() throws SvException {
		return createJobType("SELECTION_TO_PAY");
	}
	
	public int createTaskTypeSelectionPayment() throws SvException {
		return createTaskType("SELECTION_TO_PAY", "SELECTION_TO_PAY");
	}
	
	public int createJobTypeProcessPayment() throws SvException {
		return createJobType("PROCESS_PAYMENT");
	}
	
	public int createTaskTypeProcessPayment() throws SvException {
		return createTaskType("PROCESS_PAYMENT", "PROCESS_PAYMENT");
	}
	
	public int createJobTypeAutoAdmApproved() throws SvException {
		return createJobType("AUTO_ADM_APPROVED");
	}
	
	public int createTaskTypeAutoAdmApproved() throws SvException {
		return createTaskType("AUTO_ADM_APPROVED", "AUTO_ADM_APPROVED");
	}
}
