/*
 * Adds an optional telepresence agent to the Applet2 base for applets and applications.
 * getAgentType reads the agent-type parameter once and caches the resulting code. initTango uses
 * that code, and whether the program runs as an applet, to wrap a fake, application or applet
 * transport in a TAgent. initTangoJS lets a script supply the agent and channel before calling
 * initTango. destroy exits any agent before the superclass tears down.
 */
package tm.ncp;

import netscape.security.ForbiddenTargetException;

import tm.std.Applet2;

import webwisdom.tango.TAgent;
import webwisdom.tango.TLAgentApplet;
import webwisdom.tango.TLAgentApplication;
import webwisdom.tango.TangoException;
import webwisdom.tango.fake.TLAgentFake;

/**
 * the base class for telepresence-/tango-capable applets, applications
 ****/

public class Applet2T extends Applet2 {
    private static final String CL = "Applet2T";
    
/// parameters          
    public static String PARAM_AGENTTYPE = "tango.agentType";  

    public static final int AGENTTYPE_NONE = 9817;
    public static final int AGENTTYPE_FAKE = 9818;
    public static final int AGENTTYPE_APPLET = 9819;
    public static final int AGENTTYPE_APPLICATION = 9820;
    public static final int AGENTTYPE_SCRIPT = 9821;
    
    /**
     * -1 means the parameter has not been read yet; after the first getAgentType call, later
     * changes to the parameter are ignored.
     */
    private int agentType = -1;
    
    protected TAgent agent = null;
    protected int channelId = -128;

  // agent methods
    
    public int getTChannel() {
        return channelId;
    }
    
    /**
     * Any code outside the four named cases, including the unresolved -1, maps to "NONE".
     */
    public static String agentTypeToString(int agentType) {
        switch (agentType) {
        case AGENTTYPE_FAKE: return "FAKE";
        case AGENTTYPE_APPLET: return "APPLET";
        case AGENTTYPE_APPLICATION: return "APPLICATION";
        case AGENTTYPE_SCRIPT: return "SCRIPT";
        default: return "NONE";
        }
    } 

/**
 * applet call
 */
    protected Applet2T() {}


/**
 * application call
 */

    protected Applet2T(String args[]) {
        super(args);
    }

/**
 * initialize class from within the JavaScript routines, primarily
 * called from JavaScript.
 * @param tAgent   the TAgent to use
 * @param channel  the channel id
 */

    public void initTangoJS(Object tAgent, Number channel) {
        // A non-TAgent argument throws ClassCastException here, and a null channel throws
        // NullPointerException at intValue before initTango is reached.
        agent = (TAgent) tAgent;
        channelId = channel.intValue();
        // With a non-null agent already set, initTango returns at once, so the script-supplied
        // agent is kept; with null it builds one from the parameter.
        initTango();
    }  // initTangoJS

/**
 * exit the agent before destroying
 */
    
    public void destroy() {
        if (agent != null) {
            // The agent is exited before super.destroy so it stops while the applet is still
            // intact.
            agent.exit();
        }
        super.destroy();
    }  // destroy
    
    public boolean inTango() {
        if (agent == null)
            return false;
        else
            return true;
    }  // inTango    
 
    public int getAgentType() {
        if (agentType == -1) {
            
            String aType = getParameter(PARAM_AGENTTYPE);
            if (aType == null || aType.length() == 0)
                agentType = AGENTTYPE_NONE;
            else {
                // Lowercasing lets values such as "Fake" or "APPLET" match the literals below.
                aType = aType.toLowerCase();
                
                if (aType.equals("none")) 
                    agentType = AGENTTYPE_NONE;
                else if (aType.equals("fake"))
                    agentType = AGENTTYPE_FAKE;
                else if (aType.equals("applet"))
                    agentType = AGENTTYPE_APPLET;
                else if (aType.equals("application"))
                    agentType = AGENTTYPE_APPLICATION;
                else if (aType.equals("script"))
                    agentType = AGENTTYPE_SCRIPT;
                else {
                    // An unrecognised value is reported, then treated like a missing or empty
                    // parameter.
                    System.err.println(CL + ".getAgentType(): unknown type: " + aType);
                    agentType = AGENTTYPE_NONE;
                }
            }
        }
        return agentType;
    }

    public Object getTAgent() {
        return agent;
    }

    public void initTango() {
        // This guard keeps at most one agent per instance, so repeated calls are harmless.
        if (agent != null)
            return;
        int agentType = getAgentType();
        
        if (debugMode)
            System.out.println(CL + ".initTango(): " + PARAM_AGENTTYPE + "=" + agentTypeToString(agentType));
        
        // FAKE and APPLICATION are attempted whether or not this is an applet; any failure below
        // leaves agent null, so inTango reports false.
        if (agentType == AGENTTYPE_FAKE) {
            try {
                agent = new TAgent(new TLAgentFake(getParameter(TLAgentFake.PARAM_FAKESERVER)));
            } catch (TangoException e) {
                System.err.println(CL+": creating TLAgentFake failed: "+e);
                e.printStackTrace();
            } catch (ForbiddenTargetException fte) {
                System.err.println(CL+": insufficient connect privilege: "+fte);
                fte.printStackTrace();
            } catch (Exception e) {
                System.err.println(CL+": corrupt parameter: "+e);
                e.printStackTrace();
            }
        } else if (agentType == AGENTTYPE_APPLICATION) {
            try {
                agent = new TAgent(new TLAgentApplication(getFrame(), getProgramArgs()));
            } catch (TangoException e) {
                System.err.println(CL+": creating TLAgentApplication failed: "+e);
                e.printStackTrace();
            } catch (Exception e) {
                System.err.println(CL+": corrupt parameter: "+e);
                e.printStackTrace();
            }
        } else {
            
            // The remaining codes depend on the running context: an applet accepts APPLET and
            // treats SCRIPT or NONE as needing no agent, while an application accepts only NONE.
            if (isApplet()) {
                if (agentType == AGENTTYPE_APPLET) {
                    try {
                        agent = new TAgent(new TLAgentApplet(this));
                    } catch (TangoException e) {
                        System.err.println(CL+": creating TLAgentApplet failed: "+e);
                        e.printStackTrace();
                    }
                } else if (agentType == AGENTTYPE_SCRIPT || agentType == AGENTTYPE_NONE) {
                    // no strategy
                } else {
                    System.err.println(CL+": invalid combination: applet+"+agentTypeToString(agentType));
                }
            } else {
                if (agentType == AGENTTYPE_NONE) {
                    // no strategy
                } else {
                    System.err.println(CL+": invalid combination: application+"+agentTypeToString(agentType));
                }
            }
        }

        // A channel of -1 is normalised to -128 once an agent exists; for example,
        // initTangoJS(agent, -1) ends with channel -128.
        if (agent != null && channelId == -1)
            channelId = -128;
       
        
        if (debugMode) {
            if (agent != null)
                System.out.println(CL + ".initTango(): agent=" + agent 
                    + ",chId=" + channelId + "");
            else
                System.out.println(CL + ".initTango(): inTango=false");
        }
    }  // initTango

    
    /**
     * The agent is appended to the superclass parameter string for debugging output.
     */
    public String paramString() {
        return super.paramString()
            +",agent="+agent
            ;
    }  // paramString

}  // class Applet2T
