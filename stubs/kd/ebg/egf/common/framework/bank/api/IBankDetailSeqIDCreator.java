// Stand-in for the host framework's detail serial number creator contract.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator extends IBankService {
}
