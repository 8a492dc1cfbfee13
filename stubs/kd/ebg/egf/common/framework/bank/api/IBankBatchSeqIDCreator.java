// Stand-in for the host framework's batch serial number creator contract.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator extends IBankService {
}
