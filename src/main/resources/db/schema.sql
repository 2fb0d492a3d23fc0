-- Database, user and tables of the inventory program (MariaDB 10.x).
-- Load with: mariadb -u root < src/main/resources/db/schema.sql
-- Database name, user and password must match META-INF/persistence.xml.
DROP DATABASE IF EXISTS inventory;
CREATE DATABASE inventory DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'inventory'@'localhost' IDENTIFIED BY 'inventory';
CREATE USER IF NOT EXISTS 'inventory'@'127.0.0.1' IDENTIFIED BY 'inventory';
GRANT ALL PRIVILEGES ON inventory.* TO 'inventory'@'localhost';
GRANT ALL PRIVILEGES ON inventory.* TO 'inventory'@'127.0.0.1';
USE inventory;

SET NAMES utf8mb4;
SET FOREIGN_KEY_CHECKS = 0;

CREATE TABLE usergroup (
  GroupCode     VARCHAR(15)  NOT NULL,
  GroupDesc     VARCHAR(45)  NULL,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15)  NULL,
  CreatedDate   DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (GroupCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user (
  UserCode      VARCHAR(15)  NOT NULL,
  UserName      VARCHAR(45)  NULL,
  Password      VARCHAR(100) NOT NULL,
  GroupCode     VARCHAR(15)  NOT NULL,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15)  NULL,
  CreatedDate   DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (UserCode),
  CONSTRAINT fk_user_group FOREIGN KEY (GroupCode) REFERENCES usergroup (GroupCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE access (
  AccessCode    VARCHAR(100) NOT NULL,
  AccessDesc    VARCHAR(100) NULL,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15)  NULL,
  CreatedDate   DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (AccessCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE usergroupaccess (
  UserGroupAccessID BIGINT   NOT NULL AUTO_INCREMENT,
  GroupCode     VARCHAR(15)  NOT NULL,
  AccessCode    VARCHAR(100) NOT NULL,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15)  NULL,
  CreatedDate   DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (UserGroupAccessID),
  UNIQUE KEY uq_uga (GroupCode, AccessCode),
  CONSTRAINT fk_uga_group  FOREIGN KEY (GroupCode)  REFERENCES usergroup (GroupCode),
  CONSTRAINT fk_uga_access FOREIGN KEY (AccessCode) REFERENCES access (AccessCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE system (
  SystemID      INT          NOT NULL AUTO_INCREMENT,
  Version       VARCHAR(10)  NOT NULL,
  CreatedID     VARCHAR(15)  NULL,
  CreatedDate   DATETIME     NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (SystemID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE series (
  SeriesCode    VARCHAR(15)  NOT NULL,
  SeriesDesc    VARCHAR(45)  NOT NULL,
  SeriesLength  INT          NOT NULL,
  LastSeries    BIGINT       NOT NULL DEFAULT 0,
  CreatedID     VARCHAR(15)  NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (SeriesCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE unitofmeasure (
  UnitOfMeasureCode VARCHAR(15) NOT NULL,
  UnitOfMeasureDesc VARCHAR(45) NOT NULL,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (UnitOfMeasureCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE itemgroup (
  ItemGroupCode VARCHAR(15)  NOT NULL,
  ItemGroupDesc VARCHAR(45)  NULL,
  Inventory     TINYINT(1)   NOT NULL DEFAULT 1,
  SeriesCode    VARCHAR(15)  NULL,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (ItemGroupCode),
  CONSTRAINT fk_itemgroup_series FOREIGN KEY (SeriesCode) REFERENCES series (SeriesCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE item (
  ItemCode      VARCHAR(45)  NOT NULL,
  ItemDesc      VARCHAR(100) NOT NULL,
  ItemSpecs     VARCHAR(100) NULL,
  Sku           VARCHAR(15)  NULL,
  ItemGroupCode VARCHAR(15)  NOT NULL,
  BuyUnit       VARCHAR(15)  NOT NULL,
  UseUnit       VARCHAR(15)  NOT NULL,
  Conversion    FLOAT        NOT NULL DEFAULT 1,
  SellingPrice  DOUBLE       NULL,
  SellingPriceSM DOUBLE      NULL,
  Cost          DOUBLE       NULL,
  PartNumber    INT          NULL,
  VAT           TINYINT(1)   NOT NULL DEFAULT 0,
  Status        CHAR(1)      NOT NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (ItemCode),
  KEY ix_item_group (ItemGroupCode),
  CONSTRAINT fk_item_group   FOREIGN KEY (ItemGroupCode) REFERENCES itemgroup (ItemGroupCode),
  CONSTRAINT fk_item_buyunit FOREIGN KEY (BuyUnit) REFERENCES unitofmeasure (UnitOfMeasureCode),
  CONSTRAINT fk_item_useunit FOREIGN KEY (UseUnit) REFERENCES unitofmeasure (UnitOfMeasureCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE supplier (
  SupplierCode  VARCHAR(15)  NOT NULL,
  SupplierName  VARCHAR(100) NOT NULL,
  Address       VARCHAR(255) NULL,
  TIN           VARCHAR(45)  NULL,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (SupplierCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE shipper (
  ShipperCode   VARCHAR(15)  NOT NULL,
  ShipperName   VARCHAR(100) NULL,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (ShipperCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE bank (
  bankCode      VARCHAR(15)  NOT NULL,
  BankName      VARCHAR(100) NULL,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (bankCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE terms (
  TermCode      VARCHAR(15)  NOT NULL,
  TermDesc      VARCHAR(45)  NULL,
  Days          INT          NOT NULL DEFAULT 0,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (TermCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE customer (
  CustomerCode  VARCHAR(45)  NOT NULL,
  CustomerName  VARCHAR(100) NOT NULL,
  ShortName     VARCHAR(10)  NULL,
  TIN           VARCHAR(45)  NULL,
  Address       VARCHAR(255) NULL,
  Type          CHAR(1)      NOT NULL,
  Discount      FLOAT        NOT NULL DEFAULT 0,
  CreditLimit   DOUBLE       NULL,
  ConFee        DOUBLE       NULL,
  EWT           TINYINT(1)   NOT NULL DEFAULT 0,
  VAT           TINYINT(1)   NOT NULL DEFAULT 0,
  SiteCode      VARCHAR(15)  NULL,
  Status        CHAR(1)      NOT NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (CustomerCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE customeritem (
  CustomerItemID BIGINT      NOT NULL AUTO_INCREMENT,
  CustomerCode  VARCHAR(45)  NOT NULL,
  ItemCode      VARCHAR(45)  NOT NULL,
  Price         DOUBLE       NOT NULL,
  EffectivityDate DATETIME   NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (CustomerItemID),
  KEY ix_ci_cust_item (CustomerCode, ItemCode),
  CONSTRAINT fk_ci_customer FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  CONSTRAINT fk_ci_item     FOREIGN KEY (ItemCode) REFERENCES item (ItemCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE employee (
  EmployeeCode  VARCHAR(15)  NOT NULL,
  EmployeeName  VARCHAR(45)  NOT NULL,
  RatePerDay    DOUBLE       NOT NULL DEFAULT 0,
  SSSNo         VARCHAR(45)  NULL,
  PhilhealthNo  VARCHAR(45)  NULL,
  PagibigNo     VARCHAR(45)  NULL,
  BranchCode    VARCHAR(45)  NOT NULL,
  Status        CHAR(1)      NOT NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (EmployeeCode),
  CONSTRAINT fk_employee_branch FOREIGN KEY (BranchCode) REFERENCES customer (CustomerCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ssstable (
  SssTableID    INT          NOT NULL AUTO_INCREMENT,
  RangeFrom     DOUBLE       NOT NULL DEFAULT 0,
  RangeTo       DOUBLE       NOT NULL DEFAULT 0,
  EmployeeContribution DOUBLE NOT NULL,
  EmployerContribution DOUBLE NOT NULL,
  EmployeeCompensation DOUBLE NOT NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (SssTableID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE booklet (
  BookletNo     VARCHAR(15)  NOT NULL,
  DocumentType  CHAR(1)      NOT NULL,
  FirstNum      INT          NOT NULL,
  LastNum       INT          NOT NULL,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (BookletNo),
  KEY ix_booklet_first (FirstNum, DocumentType)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE purchasingsummary (
  PurchasingNo  VARCHAR(15)  NOT NULL,
  SupplierCode  VARCHAR(15)  NOT NULL,
  DocumentDate  DATETIME     NULL,
  DeliveryDate  DATETIME     NULL,
  Remarks       VARCHAR(255) NULL,
  PreparedBy    VARCHAR(15)  NULL,
  PreparedDate  DATETIME     NULL,
  ApprovedBy    VARCHAR(15)  NULL,
  ApprovedDate  DATETIME     NULL,
  Status        CHAR(1)      NOT NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (PurchasingNo),
  CONSTRAINT fk_ps_supplier FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode),
  CONSTRAINT fk_ps_prepared FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  CONSTRAINT fk_ps_approved FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE purchasing (
  PurchasingID  BIGINT       NOT NULL AUTO_INCREMENT,
  PurchasingNo  VARCHAR(15)  NOT NULL,
  ItemCode      VARCHAR(45)  NOT NULL,
  Barcode       VARCHAR(45)  NULL,
  OrderQuantity DOUBLE       NOT NULL DEFAULT 0,
  ReceivedQuantity DOUBLE    NOT NULL DEFAULT 0,
  Price         DOUBLE       NULL,
  Amount        DOUBLE       NULL,
  Seq           INT          NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (PurchasingID),
  KEY ix_purchasing_barcode (Barcode),
  CONSTRAINT fk_purchasing_ps   FOREIGN KEY (PurchasingNo) REFERENCES purchasingsummary (PurchasingNo),
  CONSTRAINT fk_purchasing_item FOREIGN KEY (ItemCode) REFERENCES item (ItemCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE receivingsummary (
  ReceivingNo   VARCHAR(15)  NOT NULL,
  Type          CHAR(1)      NOT NULL,
  SupplierCode  VARCHAR(15)  NULL,
  ShipperCode   VARCHAR(15)  NULL,
  ReceiptNo     VARCHAR(45)  NULL,
  ContainerNo   VARCHAR(45)  NULL,
  DocumentDate  DATETIME     NULL,
  ActualReceivedDate DATETIME NULL,
  DeliveryDate  DATETIME     NULL,
  Remarks       VARCHAR(255) NULL,
  PreparedBy    VARCHAR(15)  NOT NULL,
  PreparedDate  DATETIME     NULL,
  ApprovedBy    VARCHAR(15)  NULL,
  ApprovedDate  DATETIME     NULL,
  Status        CHAR(1)      NOT NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (ReceivingNo),
  CONSTRAINT fk_rs_supplier FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode),
  CONSTRAINT fk_rs_shipper  FOREIGN KEY (ShipperCode) REFERENCES shipper (ShipperCode),
  CONSTRAINT fk_rs_prepared FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  CONSTRAINT fk_rs_approved FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE receiving (
  ReceivingID   BIGINT       NOT NULL AUTO_INCREMENT,
  ReceivingNo   VARCHAR(15)  NOT NULL,
  PurchasingID  BIGINT       NULL,
  ItemCode      VARCHAR(45)  NOT NULL,
  Seq           INT          NULL,
  SackNo        VARCHAR(45)  NULL,
  PreviousMileage DOUBLE     NULL,
  CurrentMileage DOUBLE      NOT NULL DEFAULT 0,
  ReceivedQuantity DOUBLE    NULL,
  IssuedQuantity DOUBLE      NOT NULL DEFAULT 0,
  Price         DOUBLE       NULL,
  Amount        DOUBLE       NULL,
  Scanned       TINYINT      NOT NULL DEFAULT 0,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (ReceivingID),
  KEY ix_receiving_sack (SackNo),
  CONSTRAINT fk_receiving_rs   FOREIGN KEY (ReceivingNo) REFERENCES receivingsummary (ReceivingNo),
  CONSTRAINT fk_receiving_po   FOREIGN KEY (PurchasingID) REFERENCES purchasing (PurchasingID),
  CONSTRAINT fk_receiving_item FOREIGN KEY (ItemCode) REFERENCES item (ItemCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE withdrawalsummary (
  WithdrawalNo  VARCHAR(15)  NOT NULL,
  DocumentNo    VARCHAR(45)  NULL,
  DocumentDate  DATETIME     NOT NULL,
  DeliveryDate  DATE         NULL,
  ApprovedDate  DATETIME     NULL,
  Type          CHAR(1)      NOT NULL,
  Discount      FLOAT        NULL DEFAULT 0,
  EWT           TINYINT(1)   NOT NULL DEFAULT 0,
  Status        CHAR(1)      NOT NULL,
  TermCode      VARCHAR(15)  NULL,
  ApprovedBy    VARCHAR(15)  NULL,
  PreparedBy    VARCHAR(15)  NOT NULL,
  CustomerCode  VARCHAR(45)  NULL,
  StartDate     DATETIME     NULL,
  EndDate       DATETIME     NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (WithdrawalNo),
  KEY ix_ws_customer (CustomerCode, Status),
  CONSTRAINT fk_ws_terms    FOREIGN KEY (TermCode) REFERENCES terms (TermCode),
  CONSTRAINT fk_ws_approved FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode),
  CONSTRAINT fk_ws_prepared FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  CONSTRAINT fk_ws_customer FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE withdrawalreturn (
  ReturnNo      VARCHAR(15)  NOT NULL,
  CustomerCode  VARCHAR(45)  NOT NULL,
  ReturnDate    DATETIME     NOT NULL,
  PreparedBy    VARCHAR(15)  NULL,
  PreparedDate  DATETIME     NULL,
  ApprovedBy    VARCHAR(15)  NULL,
  ApprovedDate  DATETIME     NULL,
  Amount        DOUBLE       NOT NULL DEFAULT 0,
  Remarks       VARCHAR(45)  NULL,
  Status        CHAR(1)      NOT NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (ReturnNo),
  CONSTRAINT fk_wr_customer FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  CONSTRAINT fk_wr_prepared FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  CONSTRAINT fk_wr_approved FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE withdrawal (
  WithdrawalID  BIGINT       NOT NULL AUTO_INCREMENT,
  WithdrawalNo  VARCHAR(15)  NOT NULL,
  ReceivingID   BIGINT       NOT NULL,
  ReturnNo      VARCHAR(15)  NULL,
  ReleasedQuantity DOUBLE    NOT NULL,
  ReceivedQuantity DOUBLE    NULL,
  ReturnQuantity DOUBLE      NULL,
  VariancePercent FLOAT      NULL,
  Price         DOUBLE       NOT NULL,
  PaidAmount    DOUBLE       NOT NULL DEFAULT 0,
  Amount        DOUBLE       NOT NULL DEFAULT 0,
  Seq           INT          NULL,
  ActualVat     DOUBLE       NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (WithdrawalID),
  CONSTRAINT fk_w_ws        FOREIGN KEY (WithdrawalNo) REFERENCES withdrawalsummary (WithdrawalNo),
  CONSTRAINT fk_w_receiving FOREIGN KEY (ReceivingID) REFERENCES receiving (ReceivingID),
  CONSTRAINT fk_w_return    FOREIGN KEY (ReturnNo) REFERENCES withdrawalreturn (ReturnNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE paymentsummary (
  PaymentNo     VARCHAR(15)  NOT NULL,
  CustomerCode  VARCHAR(45)  NOT NULL,
  PaymentDate   DATETIME     NOT NULL,
  DocumentNo    VARCHAR(45)  NULL,
  PaymentType   CHAR(1)      NOT NULL,
  BankCode      VARCHAR(15)  NULL,
  CheckNo       VARCHAR(45)  NULL,
  DepositDate   DATETIME     NULL,
  PreparedBy    VARCHAR(15)  NOT NULL,
  PreparedDate  DATETIME     NOT NULL,
  ApprovedBy    VARCHAR(15)  NULL,
  ApprovedDate  DATETIME     NULL,
  Type          CHAR(1)      NOT NULL,
  Status        CHAR(1)      NOT NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (PaymentNo),
  CONSTRAINT fk_ps2_customer FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  CONSTRAINT fk_ps2_bank     FOREIGN KEY (BankCode) REFERENCES bank (bankCode),
  CONSTRAINT fk_ps2_prepared FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  CONSTRAINT fk_ps2_approved FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE payment (
  PaymentID     BIGINT       NOT NULL AUTO_INCREMENT,
  PaymentNo     VARCHAR(15)  NOT NULL,
  WithdrawalNo  VARCHAR(15)  NOT NULL,
  PaidAmount    DOUBLE       NOT NULL DEFAULT 0,
  Seq           INT          NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (PaymentID),
  CONSTRAINT fk_payment_ps FOREIGN KEY (PaymentNo) REFERENCES paymentsummary (PaymentNo),
  CONSTRAINT fk_payment_ws FOREIGN KEY (WithdrawalNo) REFERENCES withdrawalsummary (WithdrawalNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE paymentdetails (
  PaymentDetailsID BIGINT    NOT NULL AUTO_INCREMENT,
  PaymentNo     VARCHAR(15)  NOT NULL,
  PaymentType   VARCHAR(45)  NOT NULL,
  BankCode      VARCHAR(15)  NULL,
  CheckNo       VARCHAR(45)  NULL,
  DepositDate   DATETIME     NULL,
  ApprovedBy    VARCHAR(15)  NULL,
  ApprovedDate  DATETIME     NULL,
  Amount        DOUBLE       NOT NULL DEFAULT 0,
  Status        CHAR(1)      NOT NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (PaymentDetailsID),
  CONSTRAINT fk_pd_ps       FOREIGN KEY (PaymentNo) REFERENCES paymentsummary (PaymentNo),
  CONSTRAINT fk_pd_bank     FOREIGN KEY (BankCode) REFERENCES bank (bankCode),
  CONSTRAINT fk_pd_approved FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE bookletdetail (
  BookletDetailID BIGINT     NOT NULL AUTO_INCREMENT,
  BookletNo     VARCHAR(15)  NOT NULL,
  DocumentNo    INT          NOT NULL,
  WithdrawalNo  VARCHAR(15)  NULL,
  PaymentNo     VARCHAR(15)  NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (BookletDetailID),
  UNIQUE KEY uq_bookletdetail (BookletNo, DocumentNo),
  KEY ix_bd_docno (DocumentNo),
  CONSTRAINT fk_bd_booklet FOREIGN KEY (BookletNo) REFERENCES booklet (BookletNo) ON DELETE CASCADE,
  CONSTRAINT fk_bd_ws      FOREIGN KEY (WithdrawalNo) REFERENCES withdrawalsummary (WithdrawalNo),
  CONSTRAINT fk_bd_ps      FOREIGN KEY (PaymentNo) REFERENCES paymentsummary (PaymentNo) ON DELETE SET NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE branchdatasummary (
  BranchDataNo  VARCHAR(15)  NOT NULL,
  TransactionType VARCHAR(2) NOT NULL,
  TransactionDate DATE       NOT NULL,
  CustomerFrom  VARCHAR(45)  NOT NULL,
  CustomerTo    VARCHAR(45)  NULL,
  Kilos         DOUBLE       NULL,
  Price         DOUBLE       NULL,
  Actual        DOUBLE       NULL,
  ConFee        DOUBLE       NULL,
  Remarks       VARCHAR(255) NULL,
  PreparedBy    VARCHAR(15)  NOT NULL,
  PreparedDate  DATETIME     NOT NULL,
  ApprovedBy    VARCHAR(15)  NULL,
  ApprovedDate  DATETIME     NULL,
  Status        CHAR(1)      NOT NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (BranchDataNo),
  KEY ix_bds_from_date (CustomerFrom, TransactionDate),
  CONSTRAINT fk_bds_from     FOREIGN KEY (CustomerFrom) REFERENCES customer (CustomerCode),
  CONSTRAINT fk_bds_to       FOREIGN KEY (CustomerTo) REFERENCES customer (CustomerCode),
  CONSTRAINT fk_bds_prepared FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  CONSTRAINT fk_bds_approved FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE branchdata (
  BranchDataID  BIGINT       NOT NULL AUTO_INCREMENT,
  BranchDataNo  VARCHAR(15)  NOT NULL,
  ItemCode      VARCHAR(45)  NOT NULL,
  ItemCode2     VARCHAR(45)  NULL,
  ReceivingID   BIGINT       NULL,
  Quantity      DOUBLE       NOT NULL DEFAULT 0,
  Price         DOUBLE       NOT NULL DEFAULT 0,
  Amount        DOUBLE       NOT NULL DEFAULT 0,
  Seq           INT          NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (BranchDataID),
  CONSTRAINT fk_bd2_bds       FOREIGN KEY (BranchDataNo) REFERENCES branchdatasummary (BranchDataNo),
  CONSTRAINT fk_bd2_item      FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
  CONSTRAINT fk_bd2_item2     FOREIGN KEY (ItemCode2) REFERENCES item (ItemCode),
  CONSTRAINT fk_bd2_receiving FOREIGN KEY (ReceivingID) REFERENCES receiving (ReceivingID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE payroll (
  PayrollNo     VARCHAR(15)  NOT NULL,
  DocumentDate  DATETIME     NOT NULL,
  StartDate     DATE         NOT NULL,
  EndDate       DATE         NOT NULL,
  EmployeeCode  VARCHAR(15)  NOT NULL,
  BranchCode    VARCHAR(45)  NOT NULL,
  PreviousPayroll VARCHAR(15) NULL,
  RatePerDay    DOUBLE       NOT NULL DEFAULT 0,
  RegularDay    DOUBLE       NOT NULL DEFAULT 0,
  OvertimeHour  DOUBLE       NOT NULL DEFAULT 0,
  Legal         DOUBLE       NOT NULL DEFAULT 0,
  LegalOT       DOUBLE       NOT NULL DEFAULT 0,
  Special       DOUBLE       NOT NULL DEFAULT 0,
  Leaves        DOUBLE       NOT NULL DEFAULT 0,
  TotalWages    DOUBLE       NOT NULL DEFAULT 0,
  SSS           DOUBLE       NOT NULL DEFAULT 0,
  Philhealth    DOUBLE       NOT NULL DEFAULT 0,
  Pagibig       DOUBLE       NOT NULL DEFAULT 0,
  SSSLoan       DOUBLE       NOT NULL DEFAULT 0,
  PagibigLoan   DOUBLE       NOT NULL DEFAULT 0,
  Vale          DOUBLE       NOT NULL DEFAULT 0,
  OtherDeduction DOUBLE      NOT NULL DEFAULT 0,
  NET           DOUBLE       NOT NULL DEFAULT 0,
  PreparedBy    VARCHAR(15)  NOT NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (PayrollNo),
  KEY ix_payroll_enddate (EndDate),
  CONSTRAINT fk_payroll_employee FOREIGN KEY (EmployeeCode) REFERENCES employee (EmployeeCode),
  CONSTRAINT fk_payroll_branch   FOREIGN KEY (BranchCode) REFERENCES customer (CustomerCode),
  CONSTRAINT fk_payroll_previous FOREIGN KEY (PreviousPayroll) REFERENCES payroll (PayrollNo),
  CONSTRAINT fk_payroll_prepared FOREIGN KEY (PreparedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE payrollhours (
  PayrollHoursID BIGINT      NOT NULL AUTO_INCREMENT,
  PayrollNo     VARCHAR(15)  NOT NULL,
  WorkDate      DATE         NULL,
  TimeIn        DATETIME     NULL,
  TimeOut       DATETIME     NULL,
  Total         DOUBLE       NULL,
  OvertimeActual DOUBLE      NOT NULL DEFAULT 0,
  OvertimeApproved DOUBLE    NULL,
  Legal         TINYINT(1)   NOT NULL DEFAULT 0,
  Special       TINYINT(1)   NOT NULL DEFAULT 0,
  Leaves        DOUBLE       NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (PayrollHoursID),
  CONSTRAINT fk_ph_payroll FOREIGN KEY (PayrollNo) REFERENCES payroll (PayrollNo) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE loan (
  LoanID        BIGINT       NOT NULL AUTO_INCREMENT,
  EmployeeCode  VARCHAR(15)  NOT NULL,
  LoanType      CHAR(1)      NOT NULL,
  LoanDate      DATE         NOT NULL,
  LoanAmount    DOUBLE       NOT NULL DEFAULT 0,
  PaidAmount    DOUBLE       NOT NULL DEFAULT 0,
  Remarks       VARCHAR(255) NULL,
  CreatedID     VARCHAR(15)  NOT NULL,
  CreatedDate   DATETIME     NOT NULL,
  UpdatedID     VARCHAR(15)  NULL,
  UpdatedDate   DATETIME     NULL,
  PRIMARY KEY (LoanID),
  CONSTRAINT fk_loan_employee FOREIGN KEY (EmployeeCode) REFERENCES employee (EmployeeCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

