package com.ralnoro.svcs.scheduling.client;

/**
 * These are a collection of constants related to the SAS Scheduler service.
 * These are needed because we need constants which are not actually part of the
 * Scheduler client API, but part of the underlying server components. These
 * values are then used in conjunction with the constants provided by the client
 * API itself.
 * 
 */
public class SchedulingConstants
{
   /**
    * The default distributed scheduler configured within SAS Platform
    * Metadata. This is the name of the object itself within metadata. This is
    * NOT the display name or hostname of the actual scheduler server.
    */
   public static final String DEFAULT_DISTRIBUTED_IP_SCHEDULER_NAME = "SAS Distributed In-Process Services Scheduling Server";

   /*
    * The following constants are the ObjectType values for the various object
    * types retrieved from the <code>getAllDeployedJobsAndFlows()</code> method.
    */
   /** Object Type for DeployedFlow */
   public static final long OBJECT_TYPE_DEPLOYEDFLOW = 86;
   /** Object Type Name for DeployedFlow */
   public static final String OBJECT_TYPE_NAME_DEPLOYEDFLOW = "DeployedFlow";
   /** Object Type for DeployedJob */
   public static final long OBJECT_TYPE_DEPLOYEDJOB = 88;
   /** Object Type Name for DeployedJob */
   public static final String OBJECT_TYPE_NAME_DEPLOYEDJOB = "DeployedJob";
   /** Object Type Name for Deployment Directory */
   public static final String OBJECT_TYPE_NAME_DEPLOYMENTDIRECTORY = "Directory";

   /**
    * Name of PromotionType. Used for import/export calls in
    * IntegrationService.
    */
   public static final String PROMOTION_TYPE_FLOW = "DeployedFlow";

   /**
    * The delimiter used within a combination variable
    */
   public static final String delimiter = ":";

   /**
    * The keyword used to identify scheduler objects in the combination
    * variables
    */
   public static final String FLOW_KEY = "###SCHFLOW###";

   /**
    * Name of PromotionType for Jobs. Used for import/export calls in
    * IntegrationService.
    */
   public static final String PROMOTION_TYPE_DJOB = "DeployedJob";

   /**
    * The keyword used to identify scheduler objects in the combination
    * variables.
    */
   public static final String DJOB_KEY = "###SCHJOB###";

   /**
    * The keyword used to identify scheduler objects in the combination
    * variables.
    */
   public static final String DJOBSRC_KEY = "###SCHJOBSRC###";

   /**
    * The keyword used to identify scheduler objects in the combination
    * variables.
    */
   public static final String DJOBJCL_KEY = "###SCHJOBJCL###";

   /**
    * The keyword used to identify deployed jobs that are linked in deployed
    * flows
    */
   public static final String DJOBSLINKED = "###SCHDJOBS###";

}
