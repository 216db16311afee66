/*
 * Command-line installer: it logs on to Svarog with a user name and password, then creates job
 * types and task types for the action given as the first argument. The session token is handed to
 * ImportBEE through a static field before any create step runs. Each action calls the matching
 * ImportBEE create methods in a fixed order. Every create method returns an int, where 0 means
 * success. Any other result, an SvException, a failed logon, wrong arguments or an unknown action
 * logs or prints a message and exits with -2. A normal return from main means every step of the
 * chosen action succeeded.
 */
package installer;

import com.lanriria.svarog.SvException;
import com.lanriria.svarog.SvSecurity;
import com.lanriria.svarog.SvUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BEEinstaller {
	
	final static Logger log4j = LogManager.getLogger(BEEinstaller.class
			.getName());
	
	/**
	 * Set and used only in main, for the logon call.
	 */
	static SvSecurity svSec;
	static String [] errMsg = new String[1];
	
	
	/**
	 * Expects exactly three arguments in the order ACTION, user name, password. Any other count
	 * prints the usage and exits before a logon is attempted.
	 */
	public static void main(String[] args) {
		
		if (args.length != 3) {
			printUsage();
			System.exit(-2);
		}
		
		try {
			svSec = new SvSecurity();
			// Only the MD5 of the password is passed to logon. A null token means the credentials
			// were rejected.
			String token = svSec.logon(args[1], SvUtil.getMD5(args[2]));
			
			if(token == null){
				System.out.println("Logon not successful. Username and Password are INVALID.");
				System.exit(-2);
			}
			
			ImportBEE impBee = new ImportBEE();
			// The token is assigned to a static field rather than to impBee. This happens before
			// preInstallChecks and every create call below.
			ImportBEE.token = token;
			
			String action = args[0];
			
			// The checks run for every action, but only INSTALL_CALC and INSTALL_CALC_2017 read
			// the result. All other actions continue even when it is false.
			Boolean resultFromPreChecks = ImportBEE.preInstallChecks();
			
			switch (action) {
			
			case "INSTALL_CALC":
				
				
				if (!resultFromPreChecks){
					log4j.info("One or both of the links between JOB_TYPE and TASK_TYPE or JOB_TYPE and FILE are missing!");
					log4j.info("Check in project svarog, class EDBARTest.java and run tests linkJobTask, linkJobFile.. or run upgrade_svarog if it is fixes to handle the links...");
					System.exit(-2);
				}
				
				// Steps within an action run in order and stop at the first nonzero result.
				// Objects created by earlier steps stay in place. For example, if the job type
				// returns 0 and the task type returns 1, the job type remains and the process
				// exits with -2.
				int res_install_calc_jobType = impBee.createJobTypeCalculation();
				
				if(res_install_calc_jobType != 0){
					log4j.info("JOB_TYPE CALCULATION was not created!");
					System.exit(-2);
				} else {
					log4j.info("JOB_TYPE CALCULATION created!");
				}
				
				int res_install_calc_taskType = impBee.createTaskTypeCalculation();
				
				if (res_install_calc_taskType != 0){
					log4j.info("TASK_TYPE CALCULATION was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE CALCULATION created!");
					log4j.info("INSTALL_CALC finished successfully!");
				}
				break;
				
			case "INSTALL_CALC_2017":
				
				

				// The checks run again here, so this branch performs them twice. The outcome
				// decides whether to exit, exactly as in INSTALL_CALC.
				resultFromPreChecks = ImportBEE.preInstallChecks();
				
				if (!resultFromPreChecks){
					log4j.info("One or both of the links between JOB_TYPE and TASK_TYPE or JOB_TYPE and FILE are missing!");
					log4j.info("Check in project svarog, class EDBARTest.java and run tests linkJobTask, linkJobFile.. or run upgrade_svarog if it is fixes to handle the links...");
					System.exit(-2);
				}
				
				int res_install_calc_jobType2017 = impBee.createJobTypeCalculation2017();
				
				if(res_install_calc_jobType2017 != 0){
					log4j.info("JOB_TYPE CALCULATION was not created!");
					System.exit(-2);
				} else {
					log4j.info("JOB_TYPE CALCULATION created!");
				}
				
				int res_install_calc_taskType2017 = impBee.createTaskTypeCalculation2017();
				
				if (res_install_calc_taskType2017 != 0){
					log4j.info("TASK_TYPE CALCULATION was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE CALCULATION created!");
					// The success message matches the one for INSTALL_CALC, so the log alone does
					// not show which of the two actions ran.
					log4j.info("INSTALL_CALC finished successfully!");
				}
				break;
				
			// The ranking, extraction and batch actions have no pre-check gate and start creating
			// at once.
			case "INSTALL_RANK":
				int res_install_rank_jobType = impBee.createJobTypeRanking();
				
				if (res_install_rank_jobType != 0){
					log4j.info("JOB_TYPE RANKING was not created!");
					System.exit(-2);
				} else {
					log4j.info("JOB_TYPE RANKING created!");
				}
				
				int res_install_rank_taskType = impBee.createTaskTypeRanking();
				
				if (res_install_rank_taskType != 0){
					log4j.info("TASK_TYPE RANKING was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE RANKING created!");
					log4j.info("INSTALL_RANK finished successfully!");
				}
				break;
				
				
			case "INSTALL_RANK_2017":
				int res_install_rank_jobType2017 = impBee.createJobTypeRanking2017();

				if (res_install_rank_jobType2017 != 0){
					log4j.info("JOB_TYPE RANKING was not created!");
					System.exit(-2);
				} else {
					log4j.info("JOB_TYPE RANKING created!");
				}
				
				int res_install_rank_taskType2017 = impBee.createTaskTypeRanking2017();
				
				if (res_install_rank_taskType2017 != 0){
					log4j.info("TASK_TYPE RANKING was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE RANKING created!");
					// As with the calculation pair, this message is the same as INSTALL_RANK's.
					log4j.info("INSTALL_RANK finished successfully!");
				}
				break;
				
			case "INSTALL_EXTRACTION_ADHOC":
				
				int res_install_extr_adhoc_jobType = impBee.createJobTypeExtractionAdHoc();
				
				if (res_install_extr_adhoc_jobType != 0){
					log4j.info("JOB_TYPE EXTRACTION ADHOC was not created!");
					System.exit(-2);
				} else {
					log4j.info("JOB_TYPE EXTRACTION ADHOC created!");
				}
				
				int res_install_extr_adhoc_taskType = impBee.createTaskTypeExtractionAdHoc();
				
				if (res_install_extr_adhoc_taskType != 0){
					log4j.info("TASK_TYPE EXTRACTION ADHOC was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE EXTRACTION ADHOC created!");
					log4j.info("INSTALL_EXTRACTION_ADHOC finished successfully!");
				}
				break;
				
				
			case "INSTALL_EXTRACTION_ADHOC2017":
				
				int res_install_extr_adhoc_jobType2017 = impBee.createJobTypeExtractionAdHoc2017();
				
				if (res_install_extr_adhoc_jobType2017 != 0){
					// This action logs its failures at error level. The other actions use info for
					// the same kind of message.
					log4j.error("JOB_TYPE EXTRACTION ADHOC 2017 was not created!");
					System.exit(-2);
				} else {
					log4j.info("JOB_TYPE EXTRACTION ADHOC 2017 created!");
				}
				
				int res_install_extr_adhoc_taskType2017 = impBee.createTaskTypeExtractionAdHoc2017();
				
				if (res_install_extr_adhoc_taskType2017 != 0){
					log4j.error("TASK_TYPE EXTRACTION ADHOC 2017 was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE EXTRACTION ADHOC 2017 created!");
					log4j.info("INSTALL_EXTRACTION_ADHOC 2017 finished successfully!");
				}
				break;
				
			case "INSTALL_EXTRACTION_ANIMAL":
				
				int res_install_extr_animal_jobType = impBee.createJobTypeExtractionAnimal();
				
				if (res_install_extr_animal_jobType != 0){
					log4j.info("JOB_TYPE EXTRACTION ANIMAL was not created!");
					System.exit(-2);
				} else {
					log4j.info("JOB_TYPE EXTRACTION ANIMAL created!");
				}
				
				int res_install_extr_ani_random_taskType = impBee.createTaskTypeExtractionAnimalRandom();
				
				if (res_install_extr_ani_random_taskType != 0){
					log4j.info("TASK_TYPE EXTRACTION ANIMAL RANDOM was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE EXTRACTION Animal random created!");
					log4j.info("INSTALL_EXTRACTION_ANIMAL finished successfully!");
				}
				break;
				
			case "INSTALL_EXTRACTION_ANIMAL_RANK":
				
				
				// This action makes only a task type call, with no job type step, unlike
				// INSTALL_EXTRACTION_ANIMAL. Its success message still names
				// INSTALL_EXTRACTION_ANIMAL.
				int res_install_extr_ani_rank_taskType = impBee.createTaskTypeExtractionAnimalRank();
				
				if (res_install_extr_ani_rank_taskType != 0){
					log4j.info("TASK_TYPE EXTRACTION ANIMAL RANK was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE EXTRACTION ANIMAL RANK created!");
					log4j.info("INSTALL_EXTRACTION_ANIMAL finished successfully!");
				}
				break;
				
				
			case "INSTALL_EXTRACTION_ANIMAL2017":
				
				// This follows the same two steps as INSTALL_EXTRACTION_ANIMAL through the 2017
				// create methods, and its messages are identical to that action's.
				int res_install_extr_animal_jobType2017 = impBee.createJobTypeExtractionAnimal2017();
				
				if (res_install_extr_animal_jobType2017 != 0){
					log4j.info("JOB_TYPE EXTRACTION ANIMAL was not created!");
					System.exit(-2);
				} else {
					log4j.info("JOB_TYPE EXTRACTION ANIMAL created!");
				}
				
				int res_install_extr_ani_random_taskType2017 = impBee.createTaskTypeExtractionAnimalRandom2017();
				
				if (res_install_extr_ani_random_taskType2017 != 0){
					log4j.info("TASK_TYPE EXTRACTION ANIMAL RANDOM was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE EXTRACTION Animal random created!");
					log4j.info("INSTALL_EXTRACTION_ANIMAL finished successfully!");
				}
				
				
				break;
				
			// Creates one job type and two task types.
			case "INSTALL_EXTRACTION_PARCEL":
				
				int res_install_extr_parcel_jobType = impBee.createJobTypeExtractionParcel();
				
				if (res_install_extr_parcel_jobType != 0){
					log4j.info("JOB_TYPE EXTRACTION PARCEL was not created!");
					System.exit(-2);
				} else {
					log4j.info("JOB_TYPE EXTRACTION PARCEL created!");
				}
				
				int res_install_extr_parcel_random_taskType = impBee.createTaskTypeExtractionParcelRandom();
				
				if (res_install_extr_parcel_random_taskType != 0){
					log4j.info("TASK_TYPE EXTRACTION PARCEL RANDOM was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE EXTRACTION PARCEL random created!");
				}
				
				// This is the third step, reached only if both the job type and the random task
				// type returned 0.
				int res_install_extr_parcel_rank_taskType = impBee.createTaskTypeExtractionParcelRank();
				
				if (res_install_extr_parcel_rank_taskType != 0){
					log4j.info("TASK_TYPE EXTRACTION PARCEL RANK was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE EXTRACTION PARCEL RANK created!");
					log4j.info("INSTALL_EXTRACTION_PARCEL finished successfully!");
				}
				break;
			
			
			case "INSTALL_EXTRACTION_PARCEL2017":
				
				// The same three-step sequence as INSTALL_EXTRACTION_PARCEL, through the 2017
				// create methods.
				int res_install_extr_parcel_jobType2017 = impBee.createJobTypeExtractionParcel2017();
				
				if (res_install_extr_parcel_jobType2017 != 0){
					log4j.info("JOB_TYPE EXTRACTION PARCEL was not created!");
					System.exit(-2);
				} else {
					log4j.info("JOB_TYPE EXTRACTION PARCEL created!");
				}
				
				int res_install_extr_parcel_random_taskType2017 = impBee.createTaskTypeExtractionParcelRandom2017();
				
				if (res_install_extr_parcel_random_taskType2017 != 0){
					log4j.info("TASK_TYPE EXTRACTION PARCEL RANDOM was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE EXTRACTION PARCEL random created!");
				}
				
				int res_install_extr_parcel_rank_taskType2017 = impBee.createTaskTypeExtractionParcelRank2017();
				
				if (res_install_extr_parcel_rank_taskType2017 != 0){
					log4j.info("TASK_TYPE EXTRACTION PARCEL RANK was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE EXTRACTION PARCEL RANK created!");
					log4j.info("INSTALL_EXTRACTION_PARCEL finished successfully!");
				}
				break;
				
			case "INSTALL_BATCH_TRANSITION_TO_ADM":
				
				// The batch actions below each pair one job type with one task type and follow the
				// same stop-at-first-failure rule.
				int res_install_batch_transition_adm_job = impBee.createJobTypeBatchAdmTransition();
				
				if (res_install_batch_transition_adm_job != 0){
					log4j.info("JOB_TYPE TRANSFER_APPS_TO_ADM_CONTROL was not created!");
					System.exit(-2);
				} else {
					log4j.info("JOB_TYPE TRANSFER_APPS_TO_ADM_CONTROL created!");
				}
				
				int res_install_batch_transition_adm_task = impBee.createTaskTypeTransferAppsAdm();
				
				if (res_install_batch_transition_adm_task != 0){
					log4j.info("TASK_TYPE EXTRACTION TRANSFER_APPS_ADM was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE TRANSFER_APPS_ADM random created!");
					log4j.info("INSTALL_BATCH_TRANSITION_TO_ADM finished successfully!");
				}
				break;
				
			case "INSTALL_BATCH_SELECTION_TO_PAY":
				
				int res_install_batch_transition_selpay = impBee.createJobTypeSelectionPayment();
				
				if (res_install_batch_transition_selpay != 0){
					log4j.info("JOB_TYPE INSTALL_BATCH_SELECTION_TO_PAY was not created!");
					System.exit(-2);
				} else {
					log4j.info("JOB_TYPE INSTALL_BATCH_SELECTION_TO_PAY created!");
				}
				
				int res_install_batch_transition_selpay_task = impBee.createTaskTypeSelectionPayment();
				
				if (res_install_batch_transition_selpay_task != 0){
					log4j.info("TASK_TYPE INSTALL_BATCH_SELECTION_TO_PAY was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE INSTALL_BATCH_SELECTION_TO_PAY created!");
					log4j.info("INSTALL_BATCH_SELECTION_TO_PAY finished successfully!");
				}
				break;
				
			case "INSTALL_BATCH_PROCESS_PAYMENT":
				
				// The job type for payment processing is created before its task type, like in
				// every other pair.
				int res_process_pay = impBee.createJobTypeProcessPayment();
				
				if(res_process_pay != 0){
					log4j.info("JOB_TYPE INSTALL_BATCH_PROCESS_TO_PAY was not created!");
					System.exit(-2);
				}else {
					log4j.info("JOB_TYPE INSTALL_BATCH_PROCESS_TO_PAY created!");
				}
				
				int res_process_pay_task = impBee.createTaskTypeProcessPayment();
				
				if (res_process_pay_task != 0){
					log4j.info("TASK_TYPE INSTALL_BATCH_PROCESS_TO_PAY was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE INSTALL_BATCH_PROCESS__TO_PAY created!");
					log4j.info("INSTALL_BATCH_PROCESS_TO_PAY finished successfully!");
				}
				break;
				
			case "INSTALL_BATCH_AUTO_ADM_APPROVED":
				
				int res_install_batch_auto_adm_approved = impBee.createJobTypeAutoAdmApproved();
				
				if (res_install_batch_auto_adm_approved != 0){
					log4j.info("JOB_TYPE INSTALL_BATCH_AUTO_ADM_APPROVED was not created!");
					System.exit(-2);
				} else {
					log4j.info("JOB_TYPE INSTALL_BATCH_AUTO_ADM_APPROVED created!");
				}
				
				int res_install_batch_auto_adm_approved_task = impBee.createTaskTypeAutoAdmApproved();
				
				if (res_install_batch_auto_adm_approved_task != 0){
					log4j.info("TASK_TYPE INSTALL_BATCH_AUTO_ADM_APPROVED was not created!");
					System.exit(-2);
				} else {
					log4j.info("TASK_TYPE INSTALL_BATCH_AUTO_ADM_APPROVED created!");
					log4j.info("INSTALL_BATCH_AUTO_ADM_APPROVED finished successfully!");
				}
				break;
			// An unknown action prints the usage and exits with -2 like every other failure.
			default:
				// Any first argument that matches no case, including a difference in letter case,
				// lands here. The usage goes to standard output, not to the log.
				printUsage();
				System.exit(-2);
			break;

			}
		
		
		} catch (SvException e) {
			// Reached for an SvException from logon or from any create step, despite the message.
			log4j.error("couldn't get token.", e);
			// Every failure path uses the same exit value, so a calling script can tell success
			// (0) from failure but not one failure from another. A POSIX shell sees -2 as status
			// 254.
			System.exit(-2);
		}
		
	}
	
	/**
	 * Called for a wrong argument count and for an unknown action. It lists every action the
	 * switch accepts.
	 */
	static void printUsage(){
		System.out.println("BEEInstaller is missing mandatory command line parameters");
		System.out.println("Example: BEEInstaller ACTION SV_USER_NAME SV_PASSWORD");
		System.out.println("ACTION:  INSTALL_BATCH_AUTO_ADM_APPROVED, INSTALL_BATCH_PROCESS_PAYMENT, INSTALL_BATCH_SELECTION_TO_PAY, INSTALL_BATCH_TRANSITION_TO_ADM, "); 
		System.out.println(" INSTALL_CALC, INSTALL_CALC_2017, INSTALL_EXTRACTION_ADHOC, INSTALL_EXTRACTION_ADHOC2017, INSTALL_EXTRACTION_ANIMAL, ");
		System.out.println(" INSTALL_EXTRACTION_ANIMAL_RANK, INSTALL_EXTRACTION_ANIMAL2017, INSTALL_EXTRACTION_PARCEL, INSTALL_EXTRACTION_PARCEL2017, ");
		System.out.println(" INSTALL_RANK, INSTALL_RANK_2017 ");
		System.out.println("SV_USER_NAME: Your Svarog username");
		System.out.println("SV_PASSWORD: Your Svarog password");
	}
	

	
}
