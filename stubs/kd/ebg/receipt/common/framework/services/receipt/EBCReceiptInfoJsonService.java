// Stand-in for the receipt platform's receipt JSON store; the plug-in looks it up but does not use it.
package kd.ebg.receipt.common.framework.services.receipt;

public class EBCReceiptInfoJsonService {
}
